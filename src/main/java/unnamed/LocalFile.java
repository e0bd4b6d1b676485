package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/** The file list a restore gets from the server, kept while the restore runs. */
public class LocalFile {
	/**
	 * Entries stay in the order they were added; the iterator is over the live list, so adding
	 * while iterating fails.
	 */
	private final ArrayList entries = new ArrayList();

	public LocalFile(File dir, String name, Entry prototype) {
	}

	public void add(Entry entry) {
		entries.add(entry);
	}

	public int size() {
		return entries.size();
	}

	public Iterator iterator() {
		return entries.iterator();
	}

	/** Drops the list. */
	public void dispose() {
		entries.clear();
	}
}
