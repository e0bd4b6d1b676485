package unnamed;

import java.io.IOException;

/**
 * A file whose header cannot be read.
 */
public class FileHeaderException extends IOException {
	/**
	 * Being an IOException, it passes through callers that declare only I/O failures.
	 */
	public FileHeaderException(String msgId) {
		super(msgId);
	}
}
