package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * File records kept under keys: a folder's path for a walked tree, a file's name for the lists of
 * a comparison. The records are held in memory and saved to, or loaded from, the list's index
 * file in its folder; a new store starts empty.
 */
public class FileListStore {
	private final File file;
	private final Object prototype;
	private final int keyLength;
	/**
	 * Maps each key to an ArrayList of records, keeping keys in the order first added. It is saved
	 * whole by Java serialization, so every record must be Serializable.
	 */
	private LinkedHashMap entries = new LinkedHashMap();

	public FileListStore(File dir, String name, Object prototype, int keyLength) throws BackupException {
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new BackupException("Cannot create " + dir);
		this.prototype = prototype;
		this.keyLength = keyLength;
		// The index file's extension comes from IndexFileInfo.
		this.file = new File(dir, name + new IndexFileInfo(this).getExtension());
		// A new store starts empty: the list a past run left is dropped.
		file.delete();
	}

	public final synchronized void addEntry(String key, Object entry) {
		ArrayList list = (ArrayList) entries.get(key);
		// A key's list is made on its first record.
		if (list == null)
			entries.put(key, list = new ArrayList());
		list.add(entry);
	}

	/** The records under the key, in the order they were added. */
	public final synchronized Collection getEntries(String key) {
		ArrayList list = (ArrayList) entries.get(key);
		// Returns a copy, so callers may change it without touching the store. An unknown key
		// gives an empty list.
		return list == null ? new ArrayList() : new ArrayList(list);
	}

	public final synchronized void remove(Object entry) {
		for (Iterator i = entries.values().iterator(); i.hasNext();) {
			ArrayList list = (ArrayList) i.next();
			for (int j = 0; j < list.size(); j++) {
				// Matches by identity, not equals, and removes only the first match.
				if (list.get(j) == entry) {
					list.remove(j);
					return;
				}
			}
		}
	}

	/** All records, as they are now: removing one while iterating is allowed. */
	public final synchronized Iterator entryIterator() {
		ArrayList all = new ArrayList();
		for (Iterator i = entries.values().iterator(); i.hasNext();)
			all.addAll((ArrayList) i.next());
		return all.iterator();
	}

	public final synchronized int getEntryCount() {
		int count = 0;
		for (Iterator i = entries.values().iterator(); i.hasNext();)
			count += ((ArrayList) i.next()).size();
		return count;
	}

	/** Starts a new list: the records of the last one are dropped. */
	public final synchronized void beginUpdate() {
		entries.clear();
	}

	/**
	 * Writes the whole map, as flush does.
	 */
	public final void finishUpdate() throws IOException {
		save();
	}

	public final void flush() throws IOException {
		save();
	}

	public final synchronized void load() throws IOException {
		// Cleared first, so a missing file leaves the store empty rather than holding the records
		// it had.
		entries.clear();
		if (!file.exists())
			return;
		try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			// Replaces the map with the one read. A file holding another type throws
			// ClassCastException.
			entries = (LinkedHashMap) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	public final synchronized void save() throws IOException {
		// Overwrites the index file with all records while holding the store's lock.
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeObject(entries);
		}
	}
}
