package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fills the run's remote tree with the backup server's list of the set's files as they stood
 * after the last backup; asking for it also makes the set known to the server.
 */
public class RemoteTreeBuilder implements Runnable {
	private final BackupSetCmd cmd;

	public RemoteTreeBuilder(BackupSetCmd cmd) {
		this.cmd = cmd;
	}

	public void run() {
		BackupSet set = BackupSetCmd.getBackupSet(cmd);
		PathFileSet tree = BackupSetCmd.getRemoteTree(cmd);
		ServerRequest request = new ServerRequest(BackupSetCmd.getContext(cmd), "/obs/backup/listFiles.do");
		request.form.put("SET", set.getId());
		request.form.put("NAME", set.getName());
		BackupSetCmd.getEvent(cmd).fireLogInfoEvent(Context.getResources().getString("BS_START_DOWNLOAD_REMOTE_FILES"));
		try (DataInputStream in = new DataInputStream(new ReadStream(request.execute()))) {
			readTree(in, tree.getTree());
			tree.getTree().finishUpdate();
			BackupSetCmd.getEvent(cmd).fireLogInfoEvent(Context.getResources().getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
		} catch (IOException e) {
			BackupSetCmd.getEvent(cmd).fireInterruptedBySystemEvent("Cannot get remote file list");
		}
	}

	/**
	 * The list: records of a key (the folder's path, or ROOT) and a file or folder as
	 * (UTF key, UTF path, boolean folder, long size, long time, UTF permission, boolean checksum).
	 */
	static void readTree(DataInputStream in, FileListStore store) throws IOException {
		for (;;) {
			String key;
			try {
				key = in.readUTF();
			} catch (EOFException end) {
				return;
			}
			String path = in.readUTF();
			boolean folder = in.readBoolean();
			long size = in.readLong();
			long time = in.readLong();
			String permission = in.readUTF();
			boolean checksum = in.readBoolean();
			store.addEntry(key, FileBase.remote(path, folder, size, time, permission, checksum));
		}
	}
}
