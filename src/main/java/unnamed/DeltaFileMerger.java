package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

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
		download((BlockEntry) fulls.get(0), fullFile);
		download((BlockEntry) deltas.get(deltas.size() - 1), deltaFile);
	}

	private void download(BlockEntry entry, File file) throws Exception {
		downloadFile(taskName, entry.getDate(), entry.getDate(), entry.getPath(), entry.getFileId(), file,
				new Date(entry.getTime()), entry.getType());
	}

	public final void restoreLastModified(File file, long time) {
		setLastModified(file, time);
	}
}
