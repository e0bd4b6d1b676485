package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Makes the delta of a file against the checksum of its last version: the ChunkKeys of the old
 * file's blocks, as BlockDigestInputStream writes them. The delta opens with an OpenDeltaUnit (the
 * byte 0), then lists records: 'C', the offset (long) and length (int) of a block of the old file
 * to copy; 'L', a length (int) and that many new bytes; 'E' ends it. The checksum of the new file
 * is written to the config's output with the config's block size.
 */
public class DeltaGenerator extends PairProcessor {
	private final BufferSizeConfig config;
	private final CipherProvider cipherProvider;
	private final String fileName;
	private final long fileSize;
	private final String displayName;
	private final File deltaFile;
	private final InputStream checksumIn;

	public DeltaGenerator(BufferSizeConfig config, CipherProvider cipherProvider, String fileName, long fileSize,
			String displayName, File deltaFile, InputStream checksumIn) {
		this.config = config;
		this.cipherProvider = cipherProvider;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.displayName = displayName;
		this.deltaFile = deltaFile;
		this.checksumIn = checksumIn;
	}

	private DataOutputStream out;

	/** The pairs of the old file's checksum. */
	public final PairList getFullPairs(BufferSizeConfig setting) throws IOException {
		PairList pairs = new PairList();
		DataInputStream in = new DataInputStream(checksumIn);
		try {
			for (;;) {
				ChunkKey key = ChunkKey.readFrom(in);
				pairs.add(key);
				// The longest block sets the window size that writeDelta matches with.
				pairs.setMaxLength(Math.max(pairs.getMaxLength(), key.getLength()));
			}
		} catch (EOFException end) {
			// End of stream is the only way out of the loop.
			return pairs;
		}
	}

	public final void emitUnit(BufferSizeConfig setting, Record unit) throws IOException {
		unit.writeTo(out);
	}

	public final void generate() throws IOException, DeltaException {
		PairList pairs = getFullPairs(config);
		// An empty checksum has no blocks to match against, so there is no delta.
		if (pairs.getMaxLength() <= 0)
			throw new DeltaException(displayName);
		// The whole new file is held in memory, so its size is bounded by the largest byte array.
		byte[] data = Files.readAllBytes(new File(fileName).toPath());
		deltaFile.getParentFile().mkdirs();
		try (DataOutputStream delta = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(deltaFile)))) {
			// Set before emitUnit, which writes through this field.
			out = delta;
			emitUnit(config, new OpenDeltaUnit());
			writeDelta(data, pairs, pairs.getMaxLength(), delta);
		} catch (NoSuchAlgorithmException e) {
			throw new DeltaException(e.getMessage());
		}
		// The new checksum is written after the delta. Its output is closed even if digesting
		// fails.
		try (BlockDigestInputStream digest = new BlockDigestInputStream(new java.io.ByteArrayInputStream(data),
				config.getOutput(), config.getBufferSize())) {
			digest.readAllBytes();
		} finally {
			config.getOutput().close();
		}
	}

	private static void writeDelta(byte[] data, PairList keys, int n, DataOutputStream out)
			throws IOException, NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		int literalStart = 0;
		int i = 0;
		int a = 0, b = 0;
		boolean fresh = true;
		// Only full windows of n bytes can match; a tail shorter than n goes out as a literal.
		while (i + n <= data.length) {
			if (fresh) {
				a = 0;
				b = 0;
				// a is the byte sum and b the sum of the running sums: bytes 1,2,3 give a=6 and
				// b=1+3+6=10.
				for (int j = i; j < i + n; j++) {
					a += data[j] & 0xff;
					b += a;
				}
				fresh = false;
			}
			// The weak key packs b into the high and a into the low 16 bits; the bits of b above
			// 16 shift out.
			ChunkKey match = find(keys, (b << 16) | (a & 0xffff), data, i, n, md5);
			if (match != null) {
				literal(data, literalStart, i, out);
				out.writeByte('C');
				out.writeLong(match.getTimestamp());
				// find accepts only keys of length n, so a shorter last block of the old file
				// never matches.
				out.writeInt(n);
				i += n;
				literalStart = i;
				fresh = true;
			} else {
				// At the last window there is no next byte; i then moves past it and the loop
				// ends.
				if (i + n < data.length) {
					int outByte = data[i] & 0xff, inByte = data[i + n] & 0xff;
					a += inByte - outByte;
					// This rolls the window by one byte. From 1,2,3 (a=6, b=10), the next byte 4
					// gives a=6+4-1=9 and b=10+9-3*1=16, the same as for 2,3,4.
					b += a - n * outByte;
				}
				i++;
			}
		}
		// Bytes after the last match, or the whole file if nothing matched.
		literal(data, literalStart, data.length, out);
		out.writeByte('E');
	}

	private static ChunkKey find(PairList keys, int weak, byte[] data, int off, int n, MessageDigest md5) {
		ArrayList same = keys.get(weak);
		if (same == null)
			return null;
		// The MD5 is worked out only on a weak hit, to tell apart blocks with equal sums.
		md5.reset();
		md5.update(data, off, n);
		byte[] digest = md5.digest();
		for (int k = 0; k < same.size(); k++) {
			ChunkKey key = (ChunkKey) same.get(k);
			if (key.getLength() == n && Arrays.equals(digest, key.getDigestBytes()))
				return key;
		}
		return null;
	}

	private static void literal(byte[] data, int from, int to, DataOutputStream out) throws IOException {
		// An empty range writes no record.
		if (to > from) {
			out.writeByte('L');
			out.writeInt(to - from);
			out.write(data, from, to - from);
		}
	}
}
