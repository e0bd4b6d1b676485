package unnamed;

/**
 * A buffer size the policy does not allow.
 */
public class InvalidBufferSizeException extends Exception {
	public InvalidBufferSizeException(int size) {
		// The message is only the refused size, such as "4096".
		super(Integer.toString(size));
	}
}
