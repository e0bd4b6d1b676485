package unnamed;

/**
 * An entry of the Windows registry: its path and its type, "SUB_KEY" for a key.
 */
public class RegistryEntry {
	private final String path;
	/**
	 * SUB_KEY marks a key, and values carry their value type, such as STRING.
	 */
	private final String type;

	public RegistryEntry(String path, String type) {
		this.path = path;
		this.type = type;
	}

	public final String getPath() {
		return path;
	}

	public final String getType() {
		return type;
	}
}
