package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A reply of the backup server, read to its end.
 */
public class ReadStream extends BufferedInputStream {
	public ReadStream(InputStream in) {
		// Reads from the server in blocks of 8192 bytes (8 KB).
		super(in, 8192);
	}
}
