package unnamed;

/** The files a restore has written. */
class RestoreCounter {
	/**
	 * Static, so one count serves the whole process.
	 */
	static int count;
}
