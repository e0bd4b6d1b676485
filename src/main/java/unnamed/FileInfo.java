package unnamed;

/**
 * An entry of a Lotus data folder as the Lotus library lists it: its name, its type ($DIR for a
 * folder, else the database's extension), its modification time, size and full path.
 */
public class FileInfo {
	private final String name, type, modified, path;
	private final long size;

	public FileInfo(String name, String type, String modified, long size, String path) {
		this.name = name;
		this.type = type;
		this.modified = modified;
		this.size = size;
		this.path = path;
	}

	/** The entries of the library's listing, a line "type TAB size TAB modified TAB path" each. */
	static FileInfo[] parse(String[] lines) {
		// A null listing gives no entries.
		FileInfo[] entries = new FileInfo[lines == null ? 0 : lines.length];
		for (int i = 0; i < entries.length; i++) {
			// The limit of 4 keeps any tab in the path inside v[3]. A line with fewer than four
			// fields throws ArrayIndexOutOfBoundsException.
			String[] v = lines[i].split("\t", 4);
			// The name is the path's last part. A size that is not a number throws
			// NumberFormatException.
			entries[i] = new FileInfo(new java.io.File(v[3]).getName(), v[0], v[2], Long.parseLong(v[1]), v[3]);
		}
		return entries;
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return "$DIR".equals(type);
	}

	public long getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}
}
