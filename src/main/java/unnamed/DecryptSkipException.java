package unnamed;

/** A file that a decrypt leaves out, with the reason. */
public class DecryptSkipException extends Exception {
	/**
	 * decryptFile throws it with RESTORER_INCORRECT_KEY when the plain stream cannot be opened.
	 */
	public DecryptSkipException(String message) {
		super(message);
	}
}
