package unnamed;

/**
 * The key that a backup set's files are encrypted with. Saved with the profile by its
 * properties.
 */
public class EncryptionKey {
	/**
	 * Starts as an empty string, not null.
	 */
	private String key = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
