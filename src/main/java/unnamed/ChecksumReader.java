package unnamed;

import java.io.FileNotFoundException;

/**
 * Reads a file as it is, as the checksum files of the delta are sent.
 */
public class ChecksumReader extends CipherProvider.StreamReader {
	public ChecksumReader(String fileName, long length) throws FileNotFoundException {
		// No compression or encryption; progress counts raw bytes against length.
		super(new LocalFileInputStream(fileName), length);
	}
}
