package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

/**
 * Downloads what a file's version is rebuilt from: its full file and the newest delta on it,
 * each decoded into its temporary file.
 */
public class DeltaFileMerger extends RemoteCommand {
	private final ArrayList deltas;
	private final ArrayList fulls;
	private final File deltaFile;
	private final File fullFile;
	private final String taskName;

	public DeltaFileMerger(Context context, String serverHost, String userId, String password, String backupSet,
			ArrayList deltas, ArrayList fulls, File restoreDir, File deltaFile, File fullFile, JobResultHandler handler,
			Dialog parentDialog, String taskName) {
		super(context, serverHost, userId, password, backupSet, handler);
		this.deltas = deltas;
		this.fulls = fulls;
		this.deltaFile = deltaFile;
		this.fullFile = fullFile;
		this.taskName = taskName;
	}

	public final void restore() throws Exception {
		// Only the first full file is used.
		downloadVersion(taskName, (BlockEntry) fulls.get(0), fullFile, "F");
		// deltas must be non-empty and ordered oldest first; an empty list throws
		// IndexOutOfBoundsException.
		downloadVersion(taskName, (BlockEntry) deltas.get(deltas.size() - 1), deltaFile, "D");
	}

	public final void restoreLastModified(File file, long time) {
		setLastModified(file, time);
	}
}
