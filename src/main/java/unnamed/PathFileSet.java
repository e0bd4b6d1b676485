package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A folder of a file list that is read, not walked: the list of a past backup.
 */
public class PathFileSet extends LocalBrowseNode {
	public PathFileSet(FileListStore tree, String path) {
		super(tree, path);
	}

	/**
	 * Fills the list from the backup server's: records of a key (the folder's path, or ROOT) and
	 * a file or folder as (UTF key, UTF path, boolean folder, long size, long time, UTF permission,
	 * boolean checksum, int deltas since the last full version).
	 */
	public final void load(InputStream list) throws IOException {
		DataInputStream in = new DataInputStream(list);
		for (;;) {
			String key;
			// End of stream before a key is the normal end of the list.
			try {
				key = in.readUTF();
			} catch (EOFException end) {
				// The tree hears of the finish only on a clean end, and an EOF inside a record
				// propagates.
				getTree().finishUpdate();
				return;
			}
			// The fields must be read in exactly this order.
			String path = in.readUTF();
			boolean folder = in.readBoolean();
			long size = in.readLong();
			long time = in.readLong();
			String permission = in.readUTF();
			boolean checksum = in.readBoolean();
			int deltas = in.readInt();
			getTree().addEntry(key, FileBase.remote(path, folder, size, time, permission, checksum, deltas));
		}
	}
}
