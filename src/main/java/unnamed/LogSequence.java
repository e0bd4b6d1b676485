package unnamed;

/** The sequence number of the log that was applied last. */
public class LogSequence {
	private static short current = -1;

	public static synchronized void setCurrent(short seq) {
		current = seq;
	}
}
