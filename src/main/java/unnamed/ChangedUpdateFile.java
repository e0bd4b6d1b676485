package unnamed;

/**
 * A batch of the updated files of a job.
 */
public class ChangedUpdateFile extends BaseUpdateFile {
	public ChangedUpdateFile(String ownerName, String accountName, String sourceName, String jobName, int version,
			Context context) {
		super(ownerName, accountName, sourceName, jobName, version, context);
	}

	/**
	 * Marks these batches as the job's changed files.
	 */
	protected String getKind() {
		return "CHANGED";
	}
}
