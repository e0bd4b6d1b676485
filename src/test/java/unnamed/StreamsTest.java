/*
 * Checks three helpers. XorOutputStream must mask each byte with a value that grows with its
 * position. BlockDigestInputStream must pass data through unchanged while writing one ChunkKey per
 * fixed-size block. FileIcons must choose an icon by file extension.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class StreamsTest {

	@Test
	public void xorOutputIsTheInputUnderTheChangingMask() throws Exception {
		byte[] input = "The quick brown fox jumps over the lazy dog".getBytes("UTF-8");
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// The input goes in through all three write forms, so the position behind the mask must
		// carry over from one call to the next.
		XorOutputStream xor = new XorOutputStream(bout);
		xor.write(input[0]);
		xor.write(input, 1, 10);
		xor.write(Arrays.copyOfRange(input, 11, input.length));
		byte[] output = bout.toByteArray();

		assertFalse(Arrays.equals(input, output));
		byte[] back = new byte[output.length];
		for (int i = 0; i < output.length; i++)
			back[i] = (byte) (output[i] ^ (byte) (0xAA + i));
		assertArrayEquals(input, back);
	}

	@Test
	public void blockDigestWritesOneKeyPerBlock() throws Exception {
		byte[] data = new byte[10];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7 + 1);
		ByteArrayOutputStream keys = new ByteArrayOutputStream();
		BlockDigestInputStream in = new BlockDigestInputStream(new ByteArrayInputStream(data),
				new DataOutputStream(keys), 4);
		ByteArrayOutputStream passed = new ByteArrayOutputStream();
		byte[] buf = new byte[3];
		// A byte read alone is keyed with its block too.
		passed.write(in.read());
		for (int n; (n = in.read(buf)) != -1;)
			passed.write(buf, 0, n);
		in.close();
		assertArrayEquals(data, passed.toByteArray());

		DataInputStream keyIn = new DataInputStream(new ByteArrayInputStream(keys.toByteArray()));
		// Ten bytes in blocks of 4 give keys at offsets 0 and 4 of four bytes each, then one at
		// offset 8 of two bytes. The 3-byte reads cross block edges, so keys must follow blocks,
		// not reads.
		int[][] blocks = { { 0, 4 }, { 4, 4 }, { 8, 2 } };
		for (int[] block : blocks) {
			ChunkKey key = ChunkKey.readFrom(keyIn);
			byte[] part = Arrays.copyOfRange(data, block[0], block[0] + block[1]);
			assertEquals(block[0], key.getTimestamp());
			assertEquals(block[1], key.getLength());
			assertArrayEquals(MessageDigest.getInstance("MD5").digest(part), key.getDigestBytes());
			BlockHasher hasher = new BlockHasher(4);
			hasher.writeBytes(part, 0, part.length);
			assertEquals(hasher.size(), key.getId());
		}
		// End of stream here proves exactly three keys were written.
		assertEquals(-1, keyIn.read());
	}

	@Test
	public void fileIconsMatchTheExtensionAndFallBack() {
		// An upper-case extension still finds its icon; ImageIcon built from a URL keeps that
		// URL's text as its description.
		assertEquals(FileIcons.class.getResource("/icon/htx.gif").toString(),
				((javax.swing.ImageIcon) FileIcons.getIconForFileName("page.HTX")).getDescription());
		assertEquals(FileIcons.class.getResource("/image/fFile.gif").toString(),
				((javax.swing.ImageIcon) FileIcons.getIconForFileName("data.xyz")).getDescription());
	}
}
