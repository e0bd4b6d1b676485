/*
 * Restores a file by downloading the last entry of its list of full versions to the target file,
 * then reports that entry's path to the result handler.
 */
package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

/** Downloads a file's full version straight to where it is restored. */
public class FullFileRestorer extends RemoteCommand {
	private final ArrayList fulls;
	private final File file;
	private final String taskName;

	public FullFileRestorer(Context context, String serverHost, String userId, String password, String backupSet,
			ArrayList fulls, File file, JobResultHandler handler, Dialog parentDialog, String taskName) {
		super(context, serverHost, userId, password, backupSet, handler);
		this.fulls = fulls;
		this.file = file;
		this.taskName = taskName;
	}

	public final void restore() throws Exception {
		// An empty list throws here before any download starts, and if the download fails the
		// handler is not told.
		BlockEntry entry = (BlockEntry) fulls.get(fulls.size() - 1);
		downloadVersion(taskName, entry, file, "F");
		handler.fileRestored(entry.getPath());
	}
}
