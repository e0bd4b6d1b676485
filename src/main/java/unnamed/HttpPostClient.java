package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Sends form POSTs over a raw socket with hand-built HTTP/1.0 headers and returns the response
 * body stream once the headers have been read.
 */
public class HttpPostClient
{
    protected String product;

    protected String deviceId;

    protected String agentId;

    protected String nodeName;

    protected String userAgent;

    protected int timeout;

    static
    {
        // These properties are JVM-wide and are set once, when the class loads, so they also
        // affect every other URL connection in the process.
        System.setProperty("sun.net.client.defaultConnectTimeout", "180000");

        System.setProperty("sun.net.client.defaultReadTimeout", "1800000");

        Security.setProperty("sun.net.inetaddr.ttl", "10800");

        Security.setProperty("networkaddress.cache.ttl", "10800");

        // A negative DNS TTL of zero means failed lookups are never cached, so a host that was
        // unreachable is looked up again on the next attempt.
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");

        Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    public HttpPostClient()
    {
        // 0xdbba0 is 900000 ms, a 15-minute socket read timeout.
        this(0xdbba0);
    }

    public HttpPostClient(int i)
    {
        this("", "0", i);
    }

    public HttpPostClient(String s, String s1)
    {
        this(s, s1, 0xdbba0);
    }

    public HttpPostClient(String s, String s1, int i)
    {
        this(s, s1, "", "", i);
    }

    public HttpPostClient(String s, String s1, String s2, String s3)
    {
        this(s, s1, s2, s3, 0xdbba0);
    }

    public HttpPostClient(String s, String s1, String s2, String s3, int i)
    {
        product = s;
        deviceId = s1;
        agentId = s2;
        nodeName = s3;
        timeout = i;
        try
        {
            // The agent the JDK's own HTTP client sends; any exception falls back to a vendor and
            // version string.
            userAgent = System.getProperty("http.agent", "Java/" + System.getProperty("java.version"));
        }
        catch (Exception _ex)
        {
            userAgent = (new StringBuffer()).append("Java vendor=").append(SystemFlags.javaVendor).append(" version=").append(SystemFlags.javaVersion).toString();
        }
    }

    /**
     * The form is encoded with the platform default charset, and the result is the response body,
     * positioned after the headers.
     */
    public final InputStream postForm(String s, String s1, String s2, HashMap hashmap)
        throws IOException
    {
        String s3 = encodeForm(hashmap);
        return postBytes(s, s1, s2, s3.getBytes());
    }

    public InputStream postBytes(String s, String s1, String s2, byte abyte0[])
        throws IOException
    {
        Socket socket = openSocket(s, s1);
        try
        {
            // A timeout of 0 means reads block without limit.
            socket.setSoTimeout(timeout);
            socket.setKeepAlive(false);
            socket.setReceiveBufferSize(2048);
            socket.setSendBufferSize(2048);
            String s3 = getProtocolPrefix();
            // The request target is an absolute URI built from the prefix, host, port and path, so s2
            // must begin with "/".
            String s4 = (new StringBuffer()).append(s3).append(s).append(":").append(s1).append(s2).toString();
            // HTTP/1.0 with keep-alive off means the server closes the connection after one response.
            // Content-length is 0 when there is no body.
            String s5 = (new StringBuffer()).append("POST ").append(s4).append(" ").append("HTTP/1.0").append("\r\n").append("Content-type: application/x-www-form-urlencoded\r\n").append("Content-length: ").append(Integer.toString(abyte0 == null ? 0 : abyte0.length)).append("\r\n").append("Accept: * /*\r\n").append("Accept-Language: en-us\r\n").append("User-Agent: ").append(userAgent).append("\r\n").append("Host: ").append(s).append(":").append(s1).append("\r\n").append("\r\n").toString();
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(s5.getBytes());
            if (abyte0 != null)
            {
                outputstream.write(abyte0);
            }
            outputstream.flush();
            InputStream exceptionstream = socket.getInputStream();
            BufferedInputStream bufferedinputstream = new BufferedInputStream(exceptionstream, 2048);
            // The returned stream owns the socket, so the caller must close it to release the
            // connection.
            SocketResponseStream response = new SocketResponseStream(socket, bufferedinputstream, outputstream);
            // The header lines are discarded, so the status code is never checked and error responses
            // come back as ordinary bodies.
            readHeaders(response);
            return response;
        }
        catch (IOException ioexception)
        {
            // The response was never handed out, so the socket is closed here.
            socket.close();
            throw ioexception;
        }
    }

    /**
     * Checked exceptions are rethrown unchecked, because this method declares no throws clause.
     */
    public InputStream postStream(String s, String s1, String s2, RequestBody mod)
    {
        Socket socket = null;
        try
        {
            socket = openSocket(s, s1);
            socket.setSoTimeout(timeout);
            socket.setKeepAlive(false);
            socket.setReceiveBufferSize(2048);
            socket.setSendBufferSize(2048);
            String s3 = getProtocolPrefix();
            String s4 = (new StringBuffer()).append(s3).append(s).append(":").append(s1).append(s2).toString();
            // This length must match exactly what writeTo writes, or the server will misframe the
            // body.
            int i = mod.getLength();
            String s5 = (new StringBuffer()).append("POST ").append(s4).append(" ").append("HTTP/1.0").append("\r\n").append("Content-type: application/x-www-form-urlencoded\r\n").append("Content-length: ").append(Integer.toString(i)).append("\r\n").append("Accept: * /*\r\n").append("Accept-Language: en-us\r\n").append("User-Agent: ").append(userAgent).append("\r\n").append("Host: ").append(s).append(":").append(s1).append("\r\n").append("\r\n").toString();
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(s5.getBytes());
            mod.writeTo(outputstream);
            outputstream.flush();
            InputStream exceptionstream = socket.getInputStream();
            BufferedInputStream bufferedinputstream = new BufferedInputStream(exceptionstream, 2048);
            SocketResponseStream response = new SocketResponseStream(socket, bufferedinputstream, outputstream);
            readHeaders(response);
            return response;
        }
        catch (Throwable throwable)
        {
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException ioexception) { }
            }
            throw rethrow(throwable);
        }
    }

    protected String getProtocolPrefix()
    {
        return "http://";
    }

    protected Socket openSocket(String s, String s1)
        throws IOException
    {
        return new Socket(s, Integer.parseInt(s1));
    }

    // Reads up to and including the blank line that ends the response headers.
    protected static final String[] readHeaders(InputStream inputstream)
        throws IOException
    {
        StringBuffer stringbuffer = new StringBuffer(256);
        char ac[] = new char[3];
        do
        {
            int i = inputstream.read();
            if (i == -1)
            {
                return null;
            }
            char c = (char)i;
            stringbuffer.append(c);
            if (ac[0] == '\r' && ac[1] == '\n' && ac[2] == '\r' && c == '\n')
            {
                break;
            }
            ac[0] = ac[1];
            ac[1] = ac[2];
            ac[2] = c;
        } while (true);
        String s = stringbuffer.toString();
        // The split includes the trailing empty lines left by the final CRLFCRLF.
        return StringUtil.split(s, "\r\n");
    }

    protected static final String encodeForm(HashMap hashmap)
    {
        StringBuffer stringbuffer = new StringBuffer(256);
        if (hashmap == null)
        {
            return "";
        }
        if (hashmap.isEmpty())
        {
            return "";
        }
        int i = 0;
        Iterator iterator = hashmap.keySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            // i counts the pairs written so far, so "&" separates pairs but never leads the
            // string.
            if (i != 0)
            {
                stringbuffer.append("&");
            }
            Object obj = iterator.next();
            Object obj1 = hashmap.get(obj);
            stringbuffer.append(UrlCodec.encode(obj.toString()));
            stringbuffer.append("=");
            // A null value would throw a NullPointerException here. Pair order follows HashMap
            // iteration order, which is unspecified.
            stringbuffer.append(UrlCodec.encode(obj1.toString()));
            i++;
        } while (true);
        String s = stringbuffer.toString();
        return s;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // The cast is unchecked and erased, so the original throwable propagates unchanged and
        // nothing is ever actually returned.
        throw (T) thrown;
    }
}
