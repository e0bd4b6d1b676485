/*
 * Runs one restore of a selected backup set into a destination directory, logging through a
 * ProgressReporter. run calls startRestore, which checks that the destination can be written,
 * builds a FileSet with PitRestoreLister and hands it to restoreMailbox, which decrypts and writes
 * each entry. The constructor registers an event listener on the reporter and run removes it in
 * its finally block, whatever the outcome. pushTimestamp copies a static timestamp into
 * DecryptBase at the start of each restore.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExMessageExpt$ExchangeNotInstalled;
import com.ixdaria.afc.microsoft.MSExMessageExpt$UnableToLoadLibrary;
import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EventListener;
import java.util.Iterator;

public class RestoreTask extends OnlineRestoreCmd {
	private static ObcRes messages = Context.getResources();

	private ProgressReporter progressListener;

	private EventListener listener;

	/**
	 * Start offset passed to every restore call; the constructor sets it to 0.
	 */
	private long offset;

	private Dialog parentDialog;

	private String destination;

	private String sourceFile;

	private boolean started;

	/**
	 * Shared by all tasks; the static block sets it to 0 and pushTimestamp copies it into
	 * DecryptBase.timestamp.
	 */
	private static long lastTimestamp;

	private DecryptRequest sourceSet;

	private final String skipMessage;

	private final String startMessage;

	private final String fileListMessage;

	private final String endMessage;

	private Comparator comparator;

	public RestoreTask(Context context, DecryptRequest sourceSet,
			String sourceFile, String destination,
			ProgressReporter progressListener, Dialog parentDialog) {
		super(context);
		this.offset = 0L;
		this.started = false;
		this.skipMessage = messages
				.getString("ONLINE_RESTORE_CMD_SKIP_MSG");
		this.startMessage = messages.getString("DECRYPT_MGR_START_MSG");
		this.fileListMessage = messages
				.getString("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");
		this.endMessage = messages.getString("DECRYPT_MGR_END_MSG");
		this.comparator = new RestoreComparator(this);
		this.listener = new RestoreEventListener(this);
		this.sourceSet = sourceSet;
		this.progressListener = progressListener;
		this.destination = destination;
		this.sourceFile = sourceFile;
		// Registered here and removed by run's finally, so progressListener must not be null.
		progressListener.addListener(this.listener);
		this.parentDialog = parentDialog;
	}

	public final void execute() {
		// Runs on the caller's thread; nothing here starts a new thread.
		this.run();
	}

	@Override
	public final void run() {
		try {
			this.startRestore();
		} catch (Exception ex) {
			// A failure is printed and its message logged, not rethrown.
			ex.printStackTrace();
			this.progressListener.log(ex.getMessage());
		} finally {
			this.removeListener();
		}
	}

	public final void startRestore() throws IOException {
		this.pushTimestamp();
		String unixRelPath = "";
		File destinationPath = new File(this.destination);
		this.progressListener.logStart(this.startMessage);
		String msgUnwritable;
		// An unwritable destination stops the restore before any file list is fetched.
		if (!this.isWritable(destinationPath)) {
			msgUnwritable = messages.format("UNWRITABLE_DIR",
					destinationPath.getAbsolutePath());
			this.progressListener.log(msgUnwritable);
			return;
		}
		this.progressListener.log(this.fileListMessage);
		// The lister gets its own new ProgressReporter; the task's reporter is passed only to
		// buildRestoreTree.
		final PitRestoreLister fl = new PitRestoreLister(super.context,
				this.sourceSet, new ProgressReporter());
		// With one selected file and nothing deselected, unixRelPath is that file's parent path,
		// or "" if there is none; with exactly one selected source it is that source; otherwise,
		// or when destination is empty, it stays "".
		if (!"".equals(this.destination)) {
			if (this.sourceSet.getSelectedFiles().size() == 1
					&& this.sourceSet.getDeselectedFiles().size() == 0) {
				unixRelPath = FileUtil.getParentPath((String) this.sourceSet.getSelectedFiles().get(0));
				if (unixRelPath == null) {
					unixRelPath = "";
				}
			} else {
				final ArrayList directoriesToRestore = this.sourceSet.getSelectedSources();
				if (directoriesToRestore.size() == 1) {
					unixRelPath = (String) directoriesToRestore.get(0);
				}
			}
		}
		final FileSet fs = fl.buildRestoreTree(this.progressListener);
		try {
			// An exception from restoreMailbox is logged and the finish message is still written;
			// fs is closed in every case.
			if (!fs.isEmpty()) {
				try {
					this.restoreMailbox(fs, unixRelPath, destinationPath,
							this.sourceFile, this.progressListener,
							this.parentDialog, this.offset);
				} catch (Exception ex) {
					this.progressListener.log(ex.getMessage());
				}
				this.progressListener.logFinish(this.endMessage);
			} else {
				this.progressListener.log(super.noFileFoundMsg);
			}
		} finally {
			fs.close();
		}
	}

	public final void restoreMailbox(final FileSet fs,
			final String firstFolderName, final File destinationPath,
			final String tmpPath, final ProgressReporter progressListener,
			final Dialog parentDialog, final long offset)
			throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled,
			MSExMessageExpt$UnableToLoadLibrary, DecryptAbortException {
		final DecryptWriter dWriter = new DecryptWriter(new File(
				this.sourceSet.getWorkingDir()));
		final DecryptFileRestorer decryptRestore = new DecryptFileRestorer(
				firstFolderName, destinationPath, tmpPath, progressListener,
				parentDialog);
		boolean exchange = false;
		// The file set's type string picks the mail restore for every entry; any other type uses
		// the plain file restore.
		if ("Microsoft Exchange Mail".equals(fs.getType())) {
			exchange = true;
		}
		try {
			final Iterator it = fs.fileIterator();
			while (it.hasNext()) {
				// Each entry must be an ExchangeBackupInfo; any other type throws
				// ClassCastException.
				final ExchangeBackupInfo fi = (ExchangeBackupInfo) it.next();
				if (!exchange) {
					decryptRestore.restoreFile(dWriter, fi, destinationPath,
							offset);
				} else {
					decryptRestore.restoreMailFile(dWriter, fi,
							destinationPath, offset);
				}
			}
		} catch (Exception ex) {
			// The first failure stops the remaining entries and reaches the caller unchanged.
			throw ex;
		}
	}

	protected final boolean isWritable(final File destinationPath) {
		// Writability is proven by creating the directory tree, writing one byte to Test.tmp and
		// deleting it; mkdirs signals failure only through its ignored return value, so a missing
		// directory shows up as the FileOutputStream error and yields false.
		final File tmpOutFile = new File(destinationPath, "Test.tmp");
		try {
			destinationPath.mkdirs();
			final OutputStream os = new FileOutputStream(tmpOutFile);
			try {
				os.write(1);
			} finally {
				// Closing and deleting run even if the write fails.
				os.close();
				tmpOutFile.delete();
			}
			return true;
		} catch (IOException ioe) {
			return false;
		}
	}

	private final void removeListener() {
		this.progressListener.removeListener(this.listener);
	}

	public final void pushTimestamp() {
		DecryptBase.timestamp = RestoreTask.lastTimestamp;
	}

	static {
		RestoreTask.lastTimestamp = 0L;
	}
}
