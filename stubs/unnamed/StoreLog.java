package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the transaction log of a mail store, which this machine lacks: the numbered log
 * files in the store's logs folder, the newest of which is still being written, and the log's
 * state (replicating, logging, compatLevel, keepLogs) in the store's store.properties.
 */
public class StoreLog {
	private final File logs;
	private final File stateFile;
	private final Properties state = new Properties();

	public StoreLog(File dir) {
		this.logs = new File(dir, "logs");
		this.stateFile = new File(dir, "store.properties");
		try {
			reload();
		} catch (LogFileException e) {
			// a state file that cannot be read leaves the state empty, as for a new store
		}
	}

	/** The open log: the highest number in the logs folder. */
	public LogSequence getCurrentLogSeq() {
		int seq = 0;
		String[] names = logs.list();
		for (int i = 0; names != null && i < names.length; i++)
			if (names[i].endsWith(".log"))
				seq = Math.max(seq, Integer.parseInt(names[i].substring(0, names[i].length() - 4), 16));
		return new LogSequence((short) seq, logs);
	}

	/** Closes the open log and opens the next. */
	public void switchLog() throws IOException {
		LogSequence current = getCurrentLogSeq();
		logs.mkdirs();
		current.getLogFile(LogSequence.nextSeq(current.getSeq())).createNewFile();
	}

	public boolean isKeepLogs() {
		return Boolean.parseBoolean(state.getProperty("keepLogs", "false"));
	}

	public void setReplicating(boolean replicating) throws LogFileException {
		state.setProperty("replicating", Boolean.toString(replicating));
		save();
	}

	public void setLogging(boolean logging) {
		setState("logging", Boolean.toString(logging));
	}

	void setState(String key, String value) {
		state.setProperty(key, value);
	}

	public StoreLog getResultMaker() {
		return this;
	}

	public short getCompatLevel() {
		return Short.parseShort(state.getProperty("compatLevel", "0"));
	}

	public void reload() throws LogFileException {
		if (!stateFile.exists())
			return;
		try (InputStream in = new FileInputStream(stateFile)) {
			state.clear();
			state.load(in);
		} catch (IOException e) {
			throw new LogFileException("Cannot read " + stateFile + ": " + e.getMessage());
		}
	}

	public void save() throws LogFileException {
		try (OutputStream out = new FileOutputStream(stateFile)) {
			state.store(out, null);
		} catch (IOException e) {
			throw new LogFileException("Cannot write " + stateFile + ": " + e.getMessage());
		}
	}

	/** Drops what was changed since the state was read. */
	public void discard() throws LogFileException {
		reload();
	}
}
