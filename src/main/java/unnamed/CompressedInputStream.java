package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterInputStream;

/**
 * Reads the deflate-compressed form of a stream, counting the bytes taken from it.
 */
public class CompressedInputStream extends DeflaterInputStream {
	private final Counter counter;

	/**
	 * Sits under the deflater, so it counts uncompressed bytes taken. Example: 1000 bytes in may
	 * give 300 out; the count is 1000.
	 */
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

	/**
	 * Deflates raw data (nowrap) or zlib data, at the fastest level if bestSpeed is set; the bytes
	 * taken from the stream also go into the CRC.
	 */
	public CompressedInputStream(InputStream in, CRC32 crc, boolean nowrap, boolean bestSpeed) {
		// The CRC stream sits under the counter, so the CRC covers exactly the bytes counted.
		this(new Counter(new CheckedInputStream(in, crc)),
				new Deflater(bestSpeed ? Deflater.BEST_SPEED : Deflater.DEFAULT_COMPRESSION, nowrap));
	}

	private CompressedInputStream(Counter counter) {
		// The default Deflater: default level, zlib format.
		this(counter, new Deflater());
	}

	private CompressedInputStream(Counter counter, Deflater deflater) {
		super(counter, deflater);
		this.counter = counter;
	}

	/** The bytes taken from the stream so far. */
	public final long getBytesConsumed() {
		return counter.count;
	}
}
