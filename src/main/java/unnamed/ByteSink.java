/*
 * Declares a byte destination taking single bytes or buffer slices, reporting size and flushing.
 */
package unnamed;

public interface ByteSink {
	int size();

	void flush();

	void writeByte(byte b);

	void writeBytes(byte[] buf, int off, int len);
}
