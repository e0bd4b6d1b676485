package unnamed;

import java.io.IOException;

/** A replication request that failed, or a reply or frame that breaks the protocol. */
public class ProtocolException extends IOException {
	/**
	 * An IOException, so callers handling I/O failures catch it too.
	 */
	public ProtocolException(String message) {
		super(message);
	}
}
