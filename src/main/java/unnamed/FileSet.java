package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/** The paths a restore or decrypt writes, each with its versions, kept in a file list. */
public class FileSet {
	private final FileListStore store;
	private final String rootName;
	private final ProgressReporter reporter;
	private String type = "FILE";

	public static FileListStore createStore(String path, DataRecord prototype) throws IOException {
		// Stored as "restore" under the folder. Making the store drops any list a past run left
		// there.
		return new FileListStore(new File(path), "restore", prototype, 0);
	}

	public FileSet(FileListStore store, String rootName, ProgressReporter reporter) {
		this.store = store;
		this.rootName = rootName;
		this.reporter = reporter;
	}

	/** Starts the set empty. */
	public void init() {
		store.beginUpdate();
	}

	public void addBackupInfo(DeltaEntry entry) {
		// Versions are grouped under their path, in the order added.
		store.addEntry(entry.getPath(), entry);
	}

	/** "FILE", or "Microsoft Exchange Mail" for mail. */
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public int getFileCount() {
		return store.getEntryCount();
	}

	public boolean isEmpty() {
		return getFileCount() == 0;
	}

	/** The size of the newest versions of all paths. */
	public long getTotalSize() {
		long total = 0;
		// Adds the size of every record in the set.
		for (Iterator i = fileIterator(); i.hasNext();)
			total += ((DeltaEntry) i.next()).getSize();
		return total;
	}

	public Iterator fileIterator() {
		return store.entryIterator();
	}

	/** Drops the records. */
	public void close() {
		// Clears only the records in memory; the index file keeps what was last saved.
		store.beginUpdate();
	}
}
