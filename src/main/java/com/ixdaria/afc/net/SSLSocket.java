package com.ixdaria.afc.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * TLS connections, directly or through a SOCKS proxy, over the JDK's SSL sockets.
 */
public class SSLSocket
{
	private static final SSLSocket instance = new SSLSocket();

	public static SSLSocket getInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return instance;
	}

	/** A TLS connection to the destination, made through the SOCKS proxy. */
	public Socket getSSLSocketThruSocks(String proxyHost, int proxyPort, String destHost, int destPort, String user,
			String password) throws IOException
	{
		// The proxy makes the plain connection. TLS is layered on top of it afterwards.
		Socket tunnel = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort)));
		tunnel.connect(new InetSocketAddress(destHost, destPort));
		// destHost and destPort name the peer for the TLS handshake. true makes closing the TLS
		// socket also close the tunnel.
		return ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(tunnel, destHost, destPort, true);
	}
}
