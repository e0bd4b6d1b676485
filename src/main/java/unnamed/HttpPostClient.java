/*
 * Sends HTTP/1.0 POST requests over a plain socket and returns the response body as a stream.
 * postForm URL-encodes a map into a body and passes it to postBytes, while postStream takes a
 * RequestBody that writes itself. Each request opens a new socket through openSocket, writes
 * hand-built headers whose request target starts with getProtocolPrefix, consumes the response
 * headers with readHeaders, and returns a SocketResponseStream over that socket. A static block
 * changes JVM-wide network and DNS cache properties once, when the class loads.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;

public class HttpPostClient
{
    protected String product;

    protected String deviceId;

    protected String agentId;

    protected String nodeName;

    /**
     * Sent in the User-Agent header of every request; set once in the full constructor.
     */
    protected String userAgent;

    /**
     * Read timeout in milliseconds, applied with setSoTimeout to every socket; by Socket's rules 0
     * means wait without limit.
     */
    protected int timeout;

    /**
     * Runs once at class load and affects the whole JVM: the sun.net.client values are the JDK URL
     * clients' default connect timeout of 180000 ms and read timeout of 1800000 ms, which the raw
     * sockets below do not use; the cache values keep successful DNS lookups for 10800 seconds and
     * cache failed lookups for 0 seconds, so a failed name is looked up again next time.
     */
    static
    {
        System.setProperty("sun.net.client.defaultConnectTimeout", "180000");

        System.setProperty("sun.net.client.defaultReadTimeout", "1800000");

        Security.setProperty("sun.net.inetaddr.ttl", "10800");

        Security.setProperty("networkaddress.cache.ttl", "10800");

        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");

        Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    public HttpPostClient()
    {
        // 0xdbba0 is 900000 ms, so the default socket read timeout is fifteen minutes.
        this(0xdbba0);
    }

    public HttpPostClient(int timeout)
    {
        this("", "0", timeout);
    }

    public HttpPostClient(String product, String deviceId)
    {
        this(product, deviceId, 0xdbba0);
    }

    public HttpPostClient(String product, String deviceId, int timeout)
    {
        // agentId and nodeName default to empty strings.
        this(product, deviceId, "", "", timeout);
    }

    public HttpPostClient(String product, String deviceId, String agentId, String nodeName)
    {
        this(product, deviceId, agentId, nodeName, 0xdbba0);
    }

    public HttpPostClient(String product, String deviceId, String agentId, String nodeName, int timeout)
    {
        this.product = product;
        this.deviceId = deviceId;
        this.agentId = agentId;
        this.nodeName = nodeName;
        this.timeout = timeout;
        try
        {
            // The agent the JDK's own HTTP client sends; any exception falls back to a vendor and
            // version string.
            userAgent = System.getProperty("http.agent", "Java/" + System.getProperty("java.version"));
        }
        catch (Exception ex)
        {
            userAgent = "Java vendor=" + SystemFlags.javaVendor + " version=" + SystemFlags.javaVersion;
        }
    }

    public final InputStream postForm(String host, String port, String path, HashMap form)
        throws IOException
    {
        // getBytes uses the platform default charset; a null or empty map sends an empty body with
        // Content-length 0.
        return postBytes(host, port, path, encodeForm(form).getBytes());
    }

    public InputStream postBytes(String host, String port, String path, byte body[])
        throws IOException
    {
        // The socket is opened before the try, so a failed connect or bad port propagates with
        // nothing to close.
        Socket socket = openSocket(host, port);
        try
        {
            // TCP keep-alive probes are off and the timeout bounds each blocking read of the
            // response.
            socket.setSoTimeout(timeout);
            socket.setKeepAlive(false);
            socket.setReceiveBufferSize(2048);
            socket.setSendBufferSize(2048);
            // The request target is an absolute URI built from the prefix, host, port and path, so path
            // must begin with "/".
            String url = getProtocolPrefix() + host + ":" + port + path;
            String header = "POST " + url + " " + "HTTP/1.0" + "\r\n" + "Content-type: application/x-www-form-urlencoded\r\n" + "Content-length: " + Integer.toString(body == null ? 0 : body.length) + "\r\n" + "Accept: * /*\r\n" + "Accept-Language: en-us\r\n" + "User-Agent: " + userAgent + "\r\n" + "Host: " + host + ":" + port + "\r\n" + "\r\n";
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(header.getBytes());
            if (body != null)
            {
                outputstream.write(body);
            }
            outputstream.flush();
            BufferedInputStream bufferedinputstream = new BufferedInputStream(socket.getInputStream(), 2048);
            SocketResponseStream response = new SocketResponseStream(socket, bufferedinputstream, outputstream);
            // Consumes the status line and headers up to the blank line so the caller reads only
            // the body; the parsed lines are not kept.
            readHeaders(response);
            // On success the socket stays open and is reached only through the returned stream.
            return response;
        }
        catch (IOException ioexception)
        {
            // The response was never handed out, so the socket is closed here.
            socket.close();
            throw ioexception;
        }
    }

    public InputStream postStream(String host, String port, String path, RequestBody body)
    {
        Socket socket = null;
        try
        {
            socket = openSocket(host, port);
            socket.setSoTimeout(timeout);
            socket.setKeepAlive(false);
            socket.setReceiveBufferSize(2048);
            socket.setSendBufferSize(2048);
            String url = getProtocolPrefix() + host + ":" + port + path;
            // getLength must equal the number of bytes writeTo writes, because that count is sent
            // as Content-length before the body.
            int length = body.getLength();
            String header = "POST " + url + " " + "HTTP/1.0" + "\r\n" + "Content-type: application/x-www-form-urlencoded\r\n" + "Content-length: " + Integer.toString(length) + "\r\n" + "Accept: * /*\r\n" + "Accept-Language: en-us\r\n" + "User-Agent: " + userAgent + "\r\n" + "Host: " + host + ":" + port + "\r\n" + "\r\n";
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(header.getBytes());
            body.writeTo(outputstream);
            outputstream.flush();
            BufferedInputStream bufferedinputstream = new BufferedInputStream(socket.getInputStream(), 2048);
            SocketResponseStream response = new SocketResponseStream(socket, bufferedinputstream, outputstream);
            readHeaders(response);
            return response;
        }
        catch (Throwable throwable)
        {
            // Any failure, checked or not, closes the socket if it was opened; an error from close
            // is ignored so the original failure is the one rethrown.
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException ioexception) { }
            }
            // rethrow lets a checked IOException escape although this method declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * Subclasses can override this together with openSocket to use another scheme; the prefix only
     * changes the request target text.
     */
    protected String getProtocolPrefix()
    {
        return "http://";
    }

    protected Socket openSocket(String host, String port)
        throws IOException
    {
        // Integer.parseInt throws NumberFormatException for a port that is not a decimal number.
        return new Socket(host, Integer.parseInt(port));
    }

    // Reads up to and including the blank line that ends the response headers.
    protected static final String[] readHeaders(InputStream inputstream)
        throws IOException
    {
        // Each byte read is cast to a char, so every byte maps to a char of the same value from 0
        // to 255.
        StringBuffer stringbuffer = new StringBuffer(256);
        char last[] = new char[3];
        do
        {
            int i = inputstream.read();
            if (i == -1)
            {
                // The stream ended before the blank line, so the caller gets null.
                return null;
            }
            char c = (char)i;
            stringbuffer.append(c);
            // last holds the three chars before c; reading stops once they and c spell \r\n\r\n,
            // so for "HTTP/1.0 200 OK\r\n\r\n" it stops on the final \n and leaves the stream at
            // the first body byte.
            if (last[0] == '\r' && last[1] == '\n' && last[2] == '\r' && c == '\n')
            {
                break;
            }
            last[0] = last[1];
            last[1] = last[2];
            last[2] = c;
        } while (true);
        // The collected text, status line included, is split on \r\n.
        return StringUtil.split(stringbuffer.toString(), "\r\n");
    }

    protected static final String encodeForm(HashMap form)
    {
        StringBuffer stringbuffer = new StringBuffer(256);
        if (form == null)
        {
            return "";
        }
        if (form.isEmpty())
        {
            return "";
        }
        // i counts written pairs so "&" goes before every pair but the first, giving
        // name1=value1&name2=value2 for two entries in the map's iteration order.
        int i = 0;
        Iterator iterator = form.keySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            if (i != 0)
            {
                stringbuffer.append("&");
            }
            Object name = iterator.next();
            // Keys and values are rendered with toString, so a null key or value throws
            // NullPointerException.
            Object value = form.get(name);
            stringbuffer.append(UrlCodec.encode(name.toString()));
            stringbuffer.append("=");
            stringbuffer.append(UrlCodec.encode(value.toString()));
            i++;
        } while (true);
        return stringbuffer.toString();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // The cast to T is unchecked and T is inferred as RuntimeException at the call site, so
        // the compiler accepts the throw; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
