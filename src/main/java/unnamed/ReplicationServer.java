package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The replication receiver: takes connections on 127.0.0.1 at the port of its settings file and
 * runs a RequestHandler for each in its own thread, writing what it is sent below the root's
 * files folder. Its listener prints to the console.
 */
public class ReplicationServer implements CmdListener {
	private final ServerSettings settings;
	private final ServerSocket serverSocket;
	private final ThreadGroup group = new ThreadGroup("Replication");

	public ReplicationServer(ServerSettings settings) throws IOException {
		this.settings = settings;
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
				new Thread(group, new RequestHandler(settings, socket, group, this), "[" + settings.getServerName() + "][RecvHdlr]").start();
			} catch (IOException e) {
				if (!serverSocket.isClosed())
					logException(e);
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public static void main(String[] args) throws IOException {
		ReplicationServer server = new ReplicationServer(new ServerSettings(new File(args[0])));
		System.out.println("Receiving on 127.0.0.1:" + server.getPort());
		server.serve();
	}

	public void reportError(Exception e) {
		logException(e);
	}

	public void logException(Exception e) {
		logError(e.getMessage());
	}

	public void logError(String message) {
		System.err.println("ERROR " + message);
	}

	public void logWarning(String message) {
		System.out.println("WARNING " + message);
	}

	public void logInfo(String message) {
		System.out.println(message);
	}

	public void logDebug(String message) {
		System.out.println("DEBUG " + message);
	}

	public void notifyDelete(String path) {
	}

	public void notifyList(String path) {
	}

	public void startSending(File file) {
	}

	public void finishSending(File file) {
	}

	public void onListFiles(File dir) {
		logInfo("List " + dir);
	}

	public void onFirstBlock(File file) {
		logInfo("Receive " + file);
	}

	public void onApplyLog(File file) {
		logInfo("Apply log " + file);
	}

	public void onDeleteFile(File file) {
		logInfo("Delete " + file);
	}
}
