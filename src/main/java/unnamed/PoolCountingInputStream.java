/*
 * Input stream that adds the number of bytes read to a BufferPool while the pool is enabled. A
 * count of -1 at end of stream, or 0, is never added.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PoolCountingInputStream extends FilterInputStream {
    private BufferPool counter;

    public PoolCountingInputStream(InputStream input, BufferPool counter) {
        super(input);
        this.counter = counter;
    }

    /**
     * Routing through the three-argument read makes every array read count once. The single-byte
     * read() is not overridden, so bytes read that way are not added.
     */
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        int count = super.read(b, off, len);
        if (count > 0 && this.counter.isEnabled()) {
            this.counter.addBytes(count);
        }
        return count;
    }
}
