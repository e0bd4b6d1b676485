package unnamed;

/**
 * Where a backup run in the window reports what it is doing.
 */
public interface Logger {
	/**
	 * Called for each report of a run; the implementation decides where the message shows.
	 */
	void log(String message);
}
