package unnamed;

/** Takes the folders and files of a receiver's listing as they are read. */
public interface FileListCallback {
	void onDirectory(String path, boolean listed);

	/**
	 * Called once per file, with the time and size the listing gives.
	 */
	void onFile(String name, long lastModified, long size);
}
