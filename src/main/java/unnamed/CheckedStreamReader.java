package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Reader that decompresses the input and computes a CRC32 over the bytes handed out.
 */
public class CheckedStreamReader implements ByteReader {

	/**
	 * The <code>CompressedInputStream</code> object.
	 */
	private CompressedInputStream mInput;

	/**
	 * The <code>CheckedInputStream</code> object.
	 */
	private CheckedInputStream mChecked;

	/**
	 * The expected length of the input.
	 */
	private long mTotal = 0;

	/**
	 * The number of bytes read so far.
	 */
	private long mXfered = 0;

	/**
	 * Constructs a <code>CheckedStreamReader</code> object.
	 * 
	 * @param name
	 *            the name of the file to be read
	 * @param length
	 *            the length of bytes to be read
	 * @exception FileNotFoundException
	 *                if an I/O error occurs (most likely the file cannot be
	 *                found or opened)
	 */
	public CheckedStreamReader(String name, long length) throws FileNotFoundException {
		this(new LocalFileInputStream(name), length);
	}

	/**
	 * Constructor that organizes streams.
	 * 
	 * @param in
	 *            the underlying input stream
	 * @param length
	 *            the length of bytes to be read
	 */
	public CheckedStreamReader(InputStream in, long length) {
		// The 32 KB buffer sits under the decompressing stream, so the CRC covers the decompressed
		// bytes.
		BufferedInputStream ing = new BufferedInputStream(in, 32 * 1024);
		mInput = new CompressedInputStream(ing);
		
		// computes a CRC32 checksum of the bytes read
		mChecked = new CheckedInputStream(mInput, new CRC32());
		
		mTotal = length;
	}

	/**
	 * Reads up to <code>length</code> bytes from the input stream.
	 * 
	 * @param b
	 *            the buffer into which the data is read.
	 * @param off
	 *            the start offset of the data.
	 * @param length
	 *            the number of bytes to read.
	 * @return the number of bytes read.
	 * @exception IOException
	 *                If an I/O error has occurred (e.g. the file was deleted).
	 */
	public final int read(byte[] b, int off, int length) throws IOException {

		// Reading through the checked stream keeps the CRC in step with every byte counted.
		int nbRead = mChecked.read(b, off, length);

		if (nbRead != -1) {
			// mXfered counts bytes after decompression; progress uses bytes consumed from the
			// input instead.
			mXfered += nbRead;
		}
		return nbRead;
	}

	/**
	 * Reads bytes into the buffer from the input stream.
	 * 
	 * @param b
	 *            the buffer into which the data is read.
	 * @return le nombres de bytes lus.
	 * @exception IOException
	 *                If an I/O error has occurred (e.g. the file was deleted).
	 */
	public final int readFully(byte[] b) throws IOException {

		// Read whatever we can, and then return for now
		return read(b, 0, b.length);
	}

	/**
	 * Returns the CRC32 checksum of the bytes read.
	 * 
	 * @return the checksum value.
	 */
	public final long getBytesTotal() {
		// Despite the name, this returns the CRC32 value, not a length.
		return mChecked.getChecksum().getValue();
	}

	/**
	 * Closes the streams.
	 */
	public final void close() throws IOException {

		// Closing the outermost stream closes the whole chain down to the file.
		mChecked.close();
	}

	/**
	 * Returns the reading progress.
	 * 
	 * @return the reading progress.
	 */
	public final float getProgress() {

		// Zero expected length reports full progress and avoids dividing by zero.
		if (mTotal == 0)
			return 1.f;

		// Example: 4096 bytes consumed of 16384 gives 0.25; it can pass 1 if the file is longer
		// than the given length.
		return (float) mInput.getBytesConsumed() / (float) mTotal;
	}

	/**
	 * Returns the number of bytes read.
	 * 
	 * @return le nombres de bytes transfers.
	 */
	public final long getBytesRead() {
		return mXfered;
	}
}
