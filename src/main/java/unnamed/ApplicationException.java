package unnamed;

/**
 * An error of the program that it reports by its message.
 */
public class ApplicationException extends Exception {
	public ApplicationException(String errMsg) {
		// No cause is kept. Only the message text travels with the exception.
		super(errMsg);
	}
}
