package unnamed;

import java.io.IOException;
import java.util.Collection;

/**
 * A folder of a file list: its record (name, time, attributes) and the entries stored under it.
 */
public interface FileSource {
	String getName2();

	long getLastModified();

	String getOsAttrs();

	String getDigest();

	long getSize();

	/** The file list the folder's entries are stored in. */
	FileListStore getTree();

	/** The records stored under the folder. */
	Collection listChildren() throws IOException;

	/**
	 * Adds a file's record under this folder; saveNode does this for sub-folders.
	 */
	void putEntry(FileBase entry) throws IOException;

	/** Stores the sub-folder's record under this folder. */
	void saveNode(FileSource node) throws IOException;
}
