package unnamed;

import java.io.IOException;

/**
 * A backup that cannot go on.
 */
public class BackupException extends IOException {
	public BackupException(String message) {
		// Since this is an IOException, code that handles I/O failures also catches it.
		super(message);
	}
}
