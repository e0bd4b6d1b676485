package unnamed;

/** The user stopped the job. */
public class JobInterruptedException extends Exception {
	private final Object source;

	/**
	 * source is whatever raised the stop; message becomes the exception's message.
	 */
	public JobInterruptedException(Object source, String message) {
		super(message);
		this.source = source;
	}
}
