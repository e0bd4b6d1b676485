/*
 * Opens sockets that reach one fixed destination host and port by way of a SOCKS proxy, whose
 * address is given on each call.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

/**
 * Posts to the destination through a SOCKS proxy: the address posted to is the proxy's.
 */
public class BaseConnector extends HttpPostClient {
	protected final String destHost;
	protected final String destPort;
	protected String proxyUser = "";
	protected String proxyPassword = "";

	public BaseConnector(String proxyHost, String proxyPort, String destHost, String destPort) {
		this.destHost = destHost;
		this.destPort = destPort;
	}

	protected Socket openSocket(String proxyHost, String proxyPort) throws IOException {
		// Both ports are held as text, so a port that is not a decimal integer throws
		// NumberFormatException before any connection is tried.
		Socket socket = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort))));
		// The proxy relays this connection to the destination, so the socket comes back already
		// connected.
		socket.connect(new InetSocketAddress(destHost, Integer.parseInt(destPort)));
		return socket;
	}
}
