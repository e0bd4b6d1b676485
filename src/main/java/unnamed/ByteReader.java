/*
 * Declares reading bytes into caller buffers, reporting progress, bytes read and total, and
 * closing.
 */
package unnamed;

import java.io.IOException;

public interface ByteReader {
	int read(byte[] buf, int off, int len) throws IOException;

	int readFully(byte[] buf) throws IOException;

	float getProgress();

	long getBytesRead();

	long getBytesTotal();

	void close() throws IOException;
}
