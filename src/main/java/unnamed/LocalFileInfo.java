/*
 * Holds one file's path, kind, size and modification time, all set once at construction. The
 * attribute and security descriptor strings stay empty unless the six-argument constructor
 * supplies them.
 */
package unnamed;

/**
 * A file of a Windows volume, with its attributes and security descriptor as WindowsUtil reads
 * them.
 */
public class LocalFileInfo {
	private final String path;
	private final boolean directory;
	private final long size;
	private final long lastModified;
	private String fileAttr = "";
	private String securityDescriptor = "";

	public LocalFileInfo(String path, boolean directory, long size, long lastModified) {
		this.path = path;
		this.directory = directory;
		this.size = size;
		this.lastModified = lastModified;
	}

	public LocalFileInfo(String path, boolean directory, long size, long lastModified, String fileAttr,
			String securityDescriptor) {
		this(path, directory, size, lastModified);
		this.fileAttr = fileAttr;
		this.securityDescriptor = securityDescriptor;
	}

	public final String getPath() {
		return path;
	}

	/**
	 * Derived from the path on each call rather than stored.
	 */
	public final String getName() {
		return FileUtil.getName(path);
	}

	public final boolean isDirectory() {
		return directory;
	}

	/**
	 * Always the negation of isDirectory, so each entry is exactly one of the two.
	 */
	public final boolean isFile() {
		return !directory;
	}

	public final long getSize() {
		return size;
	}

	public final long getLastModified() {
		return lastModified;
	}

	public final String getFileAttr() {
		return fileAttr;
	}

	public final String getSecurityDescriptor() {
		return securityDescriptor;
	}
}
