package unnamed;

/**
 * The buffer sizes a transfer may be made with.
 */
public interface BufferSizePolicy {
	/**
	 * Powers of two from 4 KB to 64 KB, in ascending order.
	 */
	int[] VALID_BUFFER_SIZES = { 4096, 8192, 16384, 32768, 65536 };
}
