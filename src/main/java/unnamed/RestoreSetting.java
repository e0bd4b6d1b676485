package unnamed;

import java.util.ArrayList;

/**
 * What to restore: the backup set, the job whose files are restored ("Current" for the latest,
 * or a job's time yyyy-MM-dd-HH-mm-ss for the files as they were then), and the chosen files and
 * folders of it.
 */
public class RestoreSetting {
	private final Context context;
	private String backupSetId = "";
	/**
	 * The default restores the latest files.
	 */
	private String jobId = "Current";
	private final ArrayList selectedFiles = new ArrayList();
	private final ArrayList selectedSources = new ArrayList();
	private final ArrayList deselectedFiles = new ArrayList();

	public RestoreSetting(Context context) {
		this.context = context;
	}

	public String getBackupSetId() {
		return backupSetId;
	}

	public void setBackupSetId(String backupSetId) {
		this.backupSetId = backupSetId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/** The chosen files and folders. */
	public ArrayList getSources() {
		// A new list on each call, files first, then folders. Changing it does not change the
		// setting.
		ArrayList sources = new ArrayList(selectedFiles);
		sources.addAll(selectedSources);
		return sources;
	}

	/**
	 * The live list; callers fill it in place.
	 */
	public ArrayList getSelectedFiles() {
		return selectedFiles;
	}

	/** The chosen folders. */
	public ArrayList getSelectedSources() {
		return selectedSources;
	}

	/** Paths left out under a chosen folder. */
	public ArrayList getDeselectedFiles() {
		return deselectedFiles;
	}

	/** The backup server, host:port. */
	public String getHost() {
		return context.getServer();
	}

	public String getWorkingDir() {
		return context.getWorkDir().getPath();
	}

	/** Where the restore keeps its file list while it runs. */
	public String getStorePath() {
		// For example, a work dir "/w" gives "/w/restore".
		return new java.io.File(context.getWorkDir(), "restore").getPath();
	}
}
