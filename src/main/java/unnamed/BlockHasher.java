package unnamed;

/**
 * The weak checksum of a block, built as its bytes are written: the sum of the bytes in the low
 * 16 bits and the sum of the running sums in the high 16 bits. size() gives the checksum of the
 * block so far; flush() starts the next block.
 */
public class BlockHasher implements ByteSink {
	private final int blockSize;
	private int a;
	private int b;

	public BlockHasher(int blockSize) {
		this.blockSize = blockSize;
	}

	public int size() {
		// Both sums keep only 16 bits. For example, bytes 1 then 2 give a=3 and b=4, so
		// 0x00040003.
		return (b << 16) | (a & 0xffff);
	}

	public void flush() {
		a = 0;
		b = 0;
	}

	public void writeByte(byte value) {
		// Masking makes bytes from 0x80 up add 128 to 255 instead of a negative number.
		a += value & 0xff;
		b += a;
	}

	public void writeBytes(byte[] buf, int off, int len) {
		for (int i = off; i < off + len; i++)
			writeByte(buf[i]);
	}
}
