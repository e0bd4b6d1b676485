package unnamed;

/**
 * A batch of the permission changes of a job.
 */
public class PermissionUpdateFile extends BaseUpdateFile {
	public PermissionUpdateFile(String ownerName, String accountName, String sourceName, String jobName, int version,
			String extra, Context context) {
		super(ownerName, accountName, sourceName, jobName, version, context);
	}

	/**
	 * This kind name sets this batch apart from the other update files.
	 */
	protected String getKind() {
		return "PERMISSION";
	}
}
