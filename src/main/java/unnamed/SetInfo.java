package unnamed;

/** A backup set found among the backup folders: its name, folder and id. */
public class SetInfo {
	private final String name, path, id;

	public SetInfo(String name, String path, String id) {
		this.name = name;
		this.path = path;
		this.id = id;
	}

	public String getPath() {
		return path;
	}
}
