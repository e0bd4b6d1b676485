package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;

/**
 * Reads the deflate-compressed form of a stream, counting the bytes taken from it and given.
 */
public class CompressedInputStream extends DeflaterInputStream {
	private final Counter counter;
	private long compressedLength;

	private static final class Counter extends FilterInputStream {
		long count;

		Counter(InputStream in) {
			super(in);
		}

		public int read(byte[] b, int off, int len) throws IOException {
			int n = super.read(b, off, len);
			if (n > 0)
				count += n;
			return n;
		}
	}

	public CompressedInputStream(InputStream in) {
		this(new Counter(in));
	}

	private CompressedInputStream(Counter counter) {
		super(counter, new Deflater());
		this.counter = counter;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		if (n > 0)
			compressedLength += n;
		return n;
	}

	/** The bytes taken from the stream so far. */
	public final long getBytesConsumed() {
		return counter.count;
	}

	/** The compressed bytes given so far. */
	public final long getCompressedLength() {
		return compressedLength;
	}
}
