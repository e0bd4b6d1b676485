package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;

/**
 * A restore's talk with the backup server: it downloads the stored data of files and tells the
 * server when the restore ends. The data comes as the backup stored it: a header of 1536 bytes
 * naming the path and codec, then the file in the set's stored form, which is decoded with the
 * set's encryption key.
 */
public class RemoteCommand {
	protected final Context context;
	protected final String userName;
	protected final String userId;
	protected final String password;
	protected final String backupSet;
	protected final JobResultHandler handler;
	/**
	 * Once true, every later downloadFile throws before any request is sent.
	 */
	protected boolean interrupted = false;

	private static final ObcRes res = Context.getResources();

	public RemoteCommand(Context context, String userName, String userId, String password, String backupSet,
			JobResultHandler handler) {
		this.context = context;
		this.userName = userName;
		this.userId = userId;
		this.password = password;
		this.backupSet = backupSet;
		this.handler = handler;
	}

	/** Makes the folder if it is missing; whether files can be written in it. */
	protected final boolean checkWritableDir(File dir) {
		// Made absolute first. The result of mkdirs is not checked, so the return value is decided
		// by the check below. That check is also true for a folder that already existed.
		dir = dir.getAbsoluteFile();
		dir.mkdirs();
		return dir.isDirectory() && dir.canWrite();
	}

	/**
	 * Each call builds a new map, so the FILE entry that downloadFile adds never reaches another
	 * request.
	 */
	private HashMap form(String restoreJob) {
		HashMap form = new HashMap();
		form.put("LOGIN", userId);
		form.put("PWD", password);
		form.put("RJOB", restoreJob);
		return form;
	}

	/**
	 * Writes the plain content of the stored data fileItemName of the item to the file, which
	 * gets the time when kind is F (a full file).
	 */
	protected final void downloadFile(String restoreJob, String version, String fileVersion, String itemName,
			String fileItemName, File file, Date time, String kind)
			throws IOException, JobInterruptedException, FileRestoreException {
		if (interrupted)
			throw new JobInterruptedException(this, res.getString("USER_INTERRUPTED"));
		// The registry is searched first, then the cache. If neither knows the set, set stays null
		// and the decode below is given an empty key.
		BackupSet set = BackupSetRegistry.getBackupSet(backupSet);
		if (set == null)
			set = Cache.findSet(backupSet);
		HashMap form = form(restoreJob);
		form.put("FILE", fileItemName);
		// Parent folders are made before the file is opened. A folder that can't be made shows up
		// as the FileOutputStream failing.
		File parent = file.getAbsoluteFile().getParentFile();
		parent.mkdirs();
		try (InputStream in = new ReadStream(new HttpRequester(context).post("/obs/restore/obm/download.do", form))) {
			// readNBytes returns fewer than 1536 bytes only at the end of the stream. A shorter
			// reply is reported against this item and nothing is written.
			byte[] header = in.readNBytes(1536);
			if (header.length < 1536)
				throw new FileRestoreException(res.format("RESTORE_MGR_ERROR", itemName, fileItemName));
			// Zero padding is dropped and the codec is the text after the last tab. For example,
			// "dir/a.txt\tX" gives "X". With no tab, lastIndexOf is -1 and the whole header text
			// is taken.
			String codec = new String(header, StandardCharsets.UTF_8).replace("\0", "");
			codec = codec.substring(codec.lastIndexOf('\t') + 1);
			// The decoder is opened before the output file. If it fails, the target file is not
			// created or truncated.
			try (InputStream plain = CipherProvider.decode(in, codec, set == null ? "" : set.getEncryptionKey().getKey());
					OutputStream out = new FileOutputStream(file)) {
				plain.transferTo(out);
			}
		} catch (java.security.GeneralSecurityException e) {
			// Key and cipher errors are reported with the item's name.
			throw new FileRestoreException(res.format("RESTORE_MGR_ERROR", itemName, e.getMessage()));
		}
		// time is read only for F, the full files.
		if ("F".equals(kind))
			setLastModified(file, time.getTime());
	}

	/** Writes the plain content of the version's stored data to the file. */
	protected final void downloadVersion(String restoreJob, BlockEntry entry, File file, String kind)
			throws IOException, JobInterruptedException, FileRestoreException {
		// The entry's date is passed as both version and fileVersion. The file's time comes from
		// the entry's time in milliseconds.
		downloadFile(restoreJob, entry.getDate(), entry.getDate(), entry.getPath(), entry.getFileId(), file,
				new Date(entry.getTime()), kind);
	}

	/** Tells the server the restore job ended. */
	protected final void finishRestore(String restoreJob) throws IOException {
		// The reply is closed without being read.
		new HttpRequester(context).post("/obs/restore/obm/finishRestore.do", form(restoreJob)).close();
	}

	protected final void setLastModified(File file, long time) {
		file.setLastModified(time);
	}
}
