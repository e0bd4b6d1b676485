package unnamed;

/**
 * A batch of the moved files of a job.
 */
public class MoveUpdateFile extends BaseUpdateFile {
	public MoveUpdateFile(String ownerName, String accountName, String sourceName, String jobName, int version,
			Context context) {
		super(ownerName, accountName, sourceName, jobName, version, context);
	}

	protected String getKind() {
		// This kind marks the batch as moved files, as opposed to new ones.
		return "MOVED";
	}
}
