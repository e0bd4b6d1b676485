package unnamed;

/** A source's transaction log that cannot be read, written or switched. */
public class LogFileException extends Exception {
	public LogFileException(String message) {
		// Carries only a message; no cause is chained.
		super(message);
	}
}
