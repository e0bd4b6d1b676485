package unnamed;

import java.text.DecimalFormat;

/**
 * Byte sizes as text, and numbers to and from big-endian bytes.
 */
public final class ByteUtil {

	private static final String[] UNITS = { "bytes", "KB", "MB", "GB", "TB" };

	private ByteUtil() {
	}

	public static String formatSize(long size) {
		return formatSize(size, 1);
	}

	/** The size in the largest unit that keeps it at 1 or more, with up to decimals places. */
	public static String formatSize(long size, int decimals) {
		double value = size;
		int unit = 0;
		// For example, 1536 gives "1.5 KB". Sizes past TB stay in TB, and a negative size stays in
		// bytes.
		for (; value >= 1024 && unit < UNITS.length - 1; unit++)
			value /= 1024;
		DecimalFormat df = new DecimalFormat("#,##0");
		// Plain bytes are always shown whole.
		df.setMaximumFractionDigits(unit == 0 ? 0 : decimals);
		return df.format(value) + " " + UNITS[unit];
	}

	public static byte[] toBytes(long value) {
		byte[] b = new byte[8];
		// The most significant byte goes first. For example, 258 ends with the bytes 0x01 and
		// 0x02, and toLong reads it back.
		for (int i = 7; i >= 0; i--, value >>>= 8)
			b[i] = (byte) value;
		return b;
	}

	/**
	 * Needs at least eight bytes from off.
	 */
	public static long toLong(byte[] b, int off) {
		long value = 0;
		for (int i = 0; i < 8; i++)
			value = (value << 8) | (b[off + i] & 0xff);
		return value;
	}

	public static short toShort(byte[] b, int off) {
		// For example, 0x01 and 0x02 give 258. A first byte of 0x80 or more gives a negative
		// value.
		return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
	}
}
