package unnamed;

/**
 * The extra local copy of a backup set: whether it is kept, the folder it is kept in and whether
 * its files are zipped. Saved with the profile by its properties.
 */
public class ExtraLocalSettings {
	private boolean enabled;
	/**
	 * The folder starts as an empty string, not null.
	 */
	private String rootPath = "";
	/**
	 * Zipping is on by default; a new extra copy is zipped unless it is turned off.
	 */
	private boolean compressed = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
}
