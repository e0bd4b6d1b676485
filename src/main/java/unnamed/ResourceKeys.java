/*
 * Supplies the default connection error text under a generated key, as a one-row contents table.
 */
package unnamed;

/**
 * The texts of the connection errors.
 */
public class ResourceKeys extends LocalizedResource {
	public static final String DEFAULT_MESSAGE_KEY = createKey();

	private static final Object[][] contents = { { DEFAULT_MESSAGE_KEY, "Connection error" } };

	public Object[][] getContents() {
		return contents;
	}
}
