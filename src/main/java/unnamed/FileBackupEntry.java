package unnamed;

/**
 * A batch of the deleted files of a job.
 */
public class FileBackupEntry extends BaseUpdateFile {
	public FileBackupEntry(String ownerName, String accountName, String sourceName, String jobName, int version,
			Context context) {
		super(ownerName, accountName, sourceName, jobName, version, context);
	}

	protected String getKind() {
		// The kind string is all that sets this batch apart from ExtraUpdateFile.
		return "DELETED";
	}
}
