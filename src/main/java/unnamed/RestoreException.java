package unnamed;

/** Ends a restore: the user stopped it. */
public class RestoreException extends Exception {
	public RestoreException(String message) {
		super(message);
	}
}
