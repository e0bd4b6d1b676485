package unnamed;

/**
 * A batch of the extra entries of a set type of a job.
 */
public class ExtraUpdateFile extends BaseUpdateFile {
	public ExtraUpdateFile(String ownerName, String accountName, String sourceName, String jobName, int version,
			Context context) {
		super(ownerName, accountName, sourceName, jobName, version, context);
	}

	protected String getKind() {
		// The kind string is all that sets this batch apart from FileBackupEntry.
		return "EXTRA";
	}
}
