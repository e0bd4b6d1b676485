package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The <code>XorOutputStream</code> XORs the output data
 * on the fly.
 */
public class XorOutputStream extends FilterOutputStream {

	/**
	 * The mask for creating the encoded output stream.
	 */
	private byte key = (byte) 0xAA;

	/**
	 * Constructs a <code>XorOutputStream</code> from the specified
	 * output stream
	 *
	 * @param output the specified output stream.
	 */
	public XorOutputStream(OutputStream output) {

		super(output);
	}

	/**
	 * Writes a data to the output stream.
	 *
	 * @param b the data to write.
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void write(int b) throws IOException {

		byte[] bytes = new byte[1];
		bytes[0] = (byte) b;
		// Single bytes go through the array path so the mask advances the same way.
		write(bytes);
	}

	/**
	 * Writes an array of bytes to the output stream.
	 *
	 * @param bytes the array of input bytes.
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void write(byte[] bytes) throws IOException {

		write(bytes, 0, bytes.length);
	}

	/**
	 * Writes a portion of an array of bytes to the output stream.
	 *
	 * @param buf the array of input bytes.
	 * @param offset start offset of the data.
	 * @param length the number of bytes to write.
	 * @exception IOException If an I/O error has occurred.
	 */
	public final void write(byte[] buf, int offset, int length)
			throws IOException {

		// A copy is xored so the caller's buffer is not changed.
		byte[] tmp = new byte[length];
		System.arraycopy(buf, offset, tmp, 0, length);
		xorBytes(tmp, 0, length);
		out.write(tmp, 0, length);
	}

	/**
	 * XORs the specified bytes in place with the changing mask.
	 *
	 * @param buffer the array of bytes
	 * @param offset the index of the first byte
	 * @param length the index after the last byte
	 */

	private final void xorBytes(byte[] buffer, int offset, int length) {

		// Only indexes below length are processed, so this works because the copy always starts at
		// 0.
		for (int i = offset; buffer != null && i < length; ++i) {
			if (i >= buffer.length) {
				break;
			}
			buffer[i] ^= key;

			// Change the mask on the fly
			key++;
		}
	}
}
