package unnamed;

import com.ixdaria.afc.net.SSLSocket;

import java.io.IOException;
import java.net.Socket;

public class HttpsSocksConnector extends BaseConnector
{
	public HttpsSocksConnector(String saddr, String sport, String desthost, String destport)
	{
		super(saddr, sport, desthost, destport);
	}

	protected final Socket openSocket(String saddr, String sport) throws java.io.IOException
	{
		try
		{
			return SSLSocket.getInstance().getSSLSocketThruSocks(saddr, Integer.parseInt(sport), destHost, Integer.parseInt(destPort), proxyUser, proxyPassword);

		} catch (ClassNotFoundException e)
		{
			// The three reflection exceptions are rethrown as ConnectionException carrying only
			// the message; a non-numeric port raises an uncaught NumberFormatException.
			throw new ConnectionException(e.getMessage());

		} catch (InstantiationException e)
		{
			throw new ConnectionException(e.getMessage());

		} catch (IllegalAccessException e)
		{
			throw new ConnectionException(e.getMessage());
		}
	}

	protected final String getProtocolPrefix()
	{
		return "https://";
	}
}
