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

	/** An entry from the library's listing: "type TAB size TAB modified TAB path". */
	static FileInfo parse(String line) {
		String[] v = line.split("\t", 4);
		return new FileInfo(new java.io.File(v[3]).getName(), v[0], v[2], Long.parseLong(v[1]), v[3]);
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
