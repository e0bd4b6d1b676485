package unnamed;

/**
 * A batch of the new files of a job.
 */
public class NewUpdateFile extends BaseUpdateFile {
	public NewUpdateFile(String ownerName, String accountName, String sourceName, String jobName, int version,
			Context context) {
		super(ownerName, accountName, sourceName, jobName, version, context);
	}

	protected String getKind() {
		// This kind marks the batch as new files, as opposed to moved ones.
		return "NEW";
	}
}
