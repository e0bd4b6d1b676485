package unnamed;

/** The user stopped a decrypt. */
public class DecryptAbortException extends Exception {
	/**
	 * copyStream throws it with the text of USER_INTERRUPTED.
	 */
	public DecryptAbortException(String message) {
		super(message);
	}
}
