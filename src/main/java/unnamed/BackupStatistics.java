package unnamed;

/**
 * What a job's end log tells of it: when it ran. It also gives the batch format version.
 */
public class BackupStatistics implements ConfigFactory {
	/**
	 * Taken when the object is built, not when the job starts.
	 */
	private final long start = System.currentTimeMillis();

	public int getVersion() {
		return 1;
	}

	public String getSummary() {
		// End is read on each call, so a later call reports a later end.
		return "Start=" + start + " End=" + System.currentTimeMillis();
	}
}
