package unnamed;

/** A decrypt that cannot go on. */
public class DecryptFailException extends Exception {
	/**
	 * Unlike DecryptSkipException, which leaves out one file, this ends the whole decrypt.
	 */
	public DecryptFailException(String message) {
		super(message);
	}
}
