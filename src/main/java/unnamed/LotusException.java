/*
 * Checked exception for Lotus operations; the constructor that takes a cause appends the cause's
 * message to the given one, and one shared LotusRes is exposed statically.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusRes;

public class LotusException extends Exception {
	private static final LotusRes RES = new LotusRes();

	public LotusException() {
		super("Unspecified Lotus exception");
	}

	public LotusException(String message) {
		super(message);
	}

	public LotusException(String message, Throwable cause) {
		super(message + " " + cause.getMessage(), cause);
	}

	static final LotusRes getResources() {
		return RES;
	}
}
