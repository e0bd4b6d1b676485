package unnamed;

/**
 * A file kept beside a file list: its type and the extension of its name.
 */
public interface IndexSession {
	int getType();

	/**
	 * The suffix added to the list's name to name this file.
	 */
	String getExtension();
}
