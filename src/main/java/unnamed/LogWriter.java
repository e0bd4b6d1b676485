package unnamed;

import java.util.LinkedList;

/**
 * A writer of log lines: writeLine queues a line, and the writer's thread takes the queued
 * entries with pollEntry, oldest first.
 */
public abstract class LogWriter {
	private final LinkedList entries = new LinkedList();

	public final void writeLine(String line) {
		synchronized (entries) {
			// The null timestamp and type mark the entry as a whole line for LogEntry.toString.
			entries.add(new LogEntry(null, null, line));
		}
	}

	protected final LogEntry pollEntry() {
		synchronized (entries) {
			return entries.isEmpty() ? null : (LogEntry) entries.removeFirst();
		}
	}
}
