package unnamed;

/**
 * One line of a job log: its timestamp, its type ("[info]", "[warn]" or "[erro]") and its
 * message. A line queued whole has its text as the message only.
 */
public class LogEntry {
	public final String timestamp;
	public final String type;
	public String message;

	public LogEntry(String timestamp, String type, String message) {
		this.timestamp = timestamp;
		this.type = type;
		this.message = message;
	}

	public String toString() {
		// A null timestamp marks a line queued whole, so only its message is printed, with no
		// type.
		return timestamp == null ? message : timestamp + " " + type + " " + message;
	}
}
