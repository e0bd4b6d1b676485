package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The <code>CountingInputStream</code> class keeps track
 * of the number of bytes read.
 */
class CountingInputStream extends FilterInputStream {

	/**
	 * Counts only bytes actually returned by reads; end of stream adds nothing.
	 */
	private long bytesRead = 0;

	/**
	 * Constructs a <code>CountingInputStream</code> object and
	 * assigns the underlying input stream.
	 *
	 * @param input the underlying input stream.
	 */
	public CountingInputStream(InputStream input) {

		super(input);

	}

	/**
	 * Reads up to <code>max</code> bytes from the underlying input stream.
	 *
	 * @param buf the buffer into which the data is read.
	 * @param offset the start offset of the data.
	 * @param max the number of bytes to read.
	 * @return the number of bytes read.
	 * @exception IOException If an I/O error has occurred (e.g. access to the
	 *            input stream may have been demied)
	 */
	public final int read(byte[] buf, int offset, int max) throws IOException {

		// Every read path, including the one-byte read, ends here, so the count stays exact.
		int bytesXfered = super.read(buf, offset, max);

		if (bytesXfered != -1)
			bytesRead += bytesXfered;

		return bytesXfered;

	}

	/**
	 * Reads bytes into the buffer from the input stream.
	 *
	 * @param buf the buffer into which the data is read.
	 * @return le nombres de bytes lus.
	 * @exception IOException If an I/O error has occurred (e.g. the file was
	 *            deleted).
	 */
	public final int read(byte[] buf) throws IOException {

		return read(buf, 0, buf.length);
	}

	/**
	 * Reads a single byte from the underlying input stream.
	 *
	 * @return le byte lu.
	 * @exception IOException If an I/O error has occurred (e.g. access to the
	 *            input stream may have been demied)
	 */
	public final int read() throws IOException {

		// The single-byte read goes through the array read so it is counted too.
		byte[] bytes = new byte[1];
		int bytesXfered = read(bytes);

		// Negative bytes are shifted by 256 to give the 0 to 255 range of InputStream.read,
		// keeping -1 free for end of stream.
		if (bytesXfered == -1)
			return -1;
		else if (bytes[0] < 0)
			return bytes[0] + 256;
		else
			return bytes[0];
	}

	/**
	 * Returns the number of bytes read.
	 *
	 * @return le nombres de bytes transfers.
	 */
	public final long getBytesRead() {

		return bytesRead;
	}

}
