package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings of a replication receiver, kept in a properties file: port, root (the replica
 * folder), clientId and clientVersion (the one sender it takes), timeout (socket timeout in ms),
 * name, and nextLogSeq, which the receiver saves back as logs arrive (-1 while it holds none).
 */
public class ServerSettings {
	private final File file;
	private final Properties values = new Properties();

	public ServerSettings(File file) throws IOException {
		this.file = file;
		// A missing or unreadable file throws here.
		try (InputStream in = new FileInputStream(file)) {
			values.load(in);
		}
	}

	public int getPort() {
		// The default 0 lets the socket take a free port.
		return Integer.parseInt(values.getProperty("port", "0"));
	}

	public long getSocketTimeout() {
		// In milliseconds; defaults to 0.
		return Long.parseLong(values.getProperty("timeout", "0"));
	}

	public String getServerName() {
		return values.getProperty("name", "Replication");
	}

	public String getRootPath() {
		return values.getProperty("root");
	}

	/** The sender logs in with its client id and the client version. */
	public boolean isValidLogin(String clientId, String clientVersion) {
		// Both must match. A clientId or clientVersion missing from the file never matches.
		return clientId.equals(values.getProperty("clientId")) && clientVersion.equals(values.getProperty("clientVersion"));
	}

	public synchronized short getNextLogSeq() {
		// Must fit a short, up to 32767, or parsing throws.
		return Short.parseShort(values.getProperty("nextLogSeq", "-1"));
	}

	public synchronized void setNextLogSeq(short seq) {
		// Changed in memory only, until save.
		values.setProperty("nextLogSeq", Short.toString(seq));
	}

	public synchronized void save() throws IOException {
		// Rewrites the whole file from the values held, so comments in it are lost.
		try (OutputStream out = new FileOutputStream(file)) {
			values.store(out, null);
		}
	}
}
