package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The replication receiver: takes connections on 127.0.0.1 at the port of its settings file and
 * runs a RequestHandler for each in its own thread, writing what it is sent below the root's
 * files folder, and tells its listener what it does.
 */
public class ReplicationServer {
	private final ServerSettings settings;
	private final ServerSocket serverSocket;
	private final CmdListener listener;
	private final ThreadGroup group = new ThreadGroup("Replication");

	public ReplicationServer(ServerSettings settings, CmdListener listener) throws IOException {
		this.settings = settings;
		this.listener = listener;
		// Bound to the loopback address only, with a backlog of 50. Port 0, the settings default,
		// takes a free port, which getPort reports.
		this.serverSocket = new ServerSocket(settings.getPort(), 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Accepts connections until the server socket is closed. */
	public void serve() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				// One thread per connection, all in the Replication group, named after the server.
				new Thread(group, new RequestHandler(settings, socket, group, listener), "[" + settings.getServerName() + "][RecvHdlr]").start();
			} catch (IOException e) {
				// Closing the socket makes accept throw. That exception ends the loop unlogged.
				if (!serverSocket.isClosed())
					listener.logException(e);
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public static void main(String[] args) throws IOException {
		// args[0] is the settings file. Without it, an ArrayIndexOutOfBoundsException is thrown.
		ReplicationServer server = new ReplicationServer(new ServerSettings(new File(args[0])), new ConsoleListener());
		System.out.println("Receiving on 127.0.0.1:" + server.getPort());
		server.serve();
	}
}
