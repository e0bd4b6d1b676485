package unnamed;

import java.io.DataOutputStream;
import java.io.File;

/**
 * Holds the buffer size setting and the output stream,
 * and chooses a buffer size for a file.
 */
public class BufferSizeConfig implements BufferSizePolicy {

	/**
	 * Indicates the selected buffer size.
	 */
	private int bufferSize;

	/**
	 * The output stream.
	 */
	private DataOutputStream output;

	/**
	 * Constructs a <code>BufferSizeConfig<code> object with
	 * automatic buffer size.
	 */
	public BufferSizeConfig() {
		// Automatic buffer size determination as the default
		this(-1);
	}

	/**
	 * Constructs a <code>BufferSizeConfig<code> object with
	 * the specified buffer size.
	 */
	public BufferSizeConfig(int bufferSize) {
		// No output stream is set in this case.
		this(bufferSize, null);
	}

	/**
	 * Constructs a <code>BufferSizeConfig<code> object with
	 * the specified buffer size and output stream.
	 *
	 * @param bufferSize the buffer size, or -1 for automatic.
	 * @param output the output stream.
	 */
	public BufferSizeConfig(int bufferSize, DataOutputStream output) {
		setBufferSize(bufferSize);
		this.output = output;
	}

	/**
	 * Overrides the default buffer size.
	 */
	public final void setBufferSize(int nBufferSize) {
		// A size not in the valid list falls back to automatic (-1) instead of failing.
		try {
			// Automatic buffer size determination as the default
			if (nBufferSize == -1) {
				this.bufferSize = -1;
			} else {
				validateBufferSize(nBufferSize);
				this.bufferSize = nBufferSize;
			}
		} catch (InvalidBufferSizeException ipe) {
			this.bufferSize = -1;
		}
	}

	/**
	 * Returns the user-configured buffer size.
	 *
	 * @return the user-configured buffer size.
	 */
	public final int getBufferSize() {

	    // Automatic buffer size determination as the default
		if (bufferSize == -1) {
			// In automatic mode the reported size is 8192, while computeBufferSize picks by file
			// size.
			return 8192;
		} else {
			return bufferSize;
		}
	}

	/**
	 * Returns an optimal buffer size according to the size of the file.
	 *
	 * @param file the file for which an efficient buffer size is sought.
	 * @return an appropriate buffer size.
	 */
	public final int getBufferSizeFor(File file) {
		return computeBufferSize(file.length());
	}

	/**
	 * Returns the output stream.
	 */
	public final DataOutputStream getOutput() {
		return output;
	}

	/**
	 * Returns the configured buffer size, or one chosen by the file size.
	 */
	public final int computeBufferSize(long fileSize){
		// A set size always wins over the file-size rule.
		if(bufferSize!=-1) return bufferSize;//trivial case
		//determine the buffer size for this file.
	    if (fileSize>16106127360L) {
			return 65536;
		}
		if (fileSize>8589934592L) {
			return 32768;
		}
		if (fileSize>2147483648L) {
			return 16384;
		}
		if (fileSize>524288000L) {
			return 8192;
		}
		return 4096;
	}

	public final void validateBufferSize(int nBufferSize) throws InvalidBufferSizeException {
		// Ensure that the buffer size is one of the predefined values.
		for (int i=0;i<BufferSizePolicy.VALID_BUFFER_SIZES.length ; i++) {
			if (BufferSizePolicy.VALID_BUFFER_SIZES[i] == nBufferSize) {
				// This sets the field itself, so calling it alone also changes the configured
				// size.
				this.bufferSize = nBufferSize;
				return;
			}
		}

		throw new InvalidBufferSizeException(nBufferSize);
	}
}
