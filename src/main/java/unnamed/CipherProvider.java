package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The form a file has on the backup server, and the one place it is written down:
 *
 * the file's bytes compressed with deflate (java.util.zip.Deflater, zlib format) and, when the
 * backup set has an encryption key, then encrypted with AES-256 in CBC mode with PKCS#5 padding:
 * 16 random bytes of IV come first, then the cipher text. The AES key is the SHA-256 digest of
 * the encryption key's UTF-8 bytes. The codec name of the file's entries says which form it has:
 * DEFLATE or AES-256/DEFLATE.
 */
public class CipherProvider {
	public static final String DEFLATE = "DEFLATE";
	public static final String AES_DEFLATE = "AES-256/DEFLATE";

	private final String key;
	private DeltaListener listener;

	public CipherProvider() {
		// An empty key means no encryption: the stream is only deflated, codec DEFLATE.
		this("");
	}

	public CipherProvider(String key) {
		this.key = key;
	}

	public final void setListener(DeltaListener listener) {
		this.listener = listener;
	}

	public final String getCodeName() {
		return "".equals(key) ? DEFLATE : AES_DEFLATE;
	}

	private static Cipher cipher(String key, int mode, byte[] iv)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		// The key is hashed on each call. SHA-256 gives 32 bytes, the size of an AES-256 key.
		byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		try {
			cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
		} catch (InvalidAlgorithmParameterException e) {
			// A bad IV is passed on as a key error, so callers catch one type fewer.
			throw new InvalidKeyException(e);
		}
		return cipher;
	}

	/** The stored form of the plain stream. */
	public final InputStream encode(InputStream plain) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		InputStream compressed = new CompressedInputStream(plain);
		if ("".equals(key))
			return compressed;
		byte[] iv = new byte[16];
		// A fresh random IV for each stream, so the same file and key give different cipher text.
		// decode reads it back from the first 16 bytes.
		new SecureRandom().nextBytes(iv);
		return new SequenceInputStream(new ByteArrayInputStream(iv),
				new CipherInputStream(compressed, cipher(key, Cipher.ENCRYPT_MODE, iv)));
	}

	/** The plain stream of a stored form with the codec name; a wrong key fails as it is read. */
	public static InputStream decode(InputStream stored, String codec, String key)
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		if (AES_DEFLATE.equals(codec)) {
			// A stream shorter than 16 bytes gives a short IV, which cipher rejects as
			// InvalidKeyException.
			byte[] iv = stored.readNBytes(16);
			stored = new CipherInputStream(stored, cipher(key, Cipher.DECRYPT_MODE, iv));
		}
		// Every form ends in inflate; any codec other than AES_DEFLATE is read as plain deflate.
		return new InflaterInputStream(stored);
	}

	/** Reads the file in its stored form. */
	public final ByteReader openReader(String fileName, long length) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		// Counted before compression, so progress follows the file's own length, not the stored
		// size.
		CountingInputStream plain = new CountingInputStream(new LocalFileInputStream(fileName));
		return new StreamReader(encode(plain), length, plain);
	}

	/**
	 * Reads the file in its stored form, and writes the checksums of its blocks of the buffer size
	 * to out as it goes.
	 */
	public final ByteReader openChecksumReader(String fileName, long length, DataOutputStream out, int bufferSize)
			throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
		CountingInputStream plain = new CountingInputStream(
				new BlockDigestInputStream(new LocalFileInputStream(fileName), out, bufferSize));
		return new StreamReader(encode(plain), length, plain);
	}

	/**
	 * A ByteReader over a stream; its progress is the share of the expected length read, counted
	 * on the plain stream where the file is encoded.
	 */
	static class StreamReader implements ByteReader {
		private final InputStream in;
		private final long total;
		private final CountingInputStream plain;
		private long read;

		StreamReader(InputStream in, long total) {
			this(in, total, null);
		}

		StreamReader(InputStream in, long total, CountingInputStream plain) {
			this.in = in;
			this.total = total;
			this.plain = plain;
		}

		public int read(byte[] buf, int off, int len) throws IOException {
			int n = in.read(buf, off, len);
			// End of stream (-1) and empty reads add nothing.
			if (n > 0)
				read += n;
			return n;
		}

		public int readFully(byte[] buf) throws IOException {
			// Returns fewer than buf.length only at end of stream.
			return in.readNBytes(buf, 0, buf.length);
		}

		public float getProgress() {
			// A total of 0 or less counts as done, which avoids dividing by zero. The share is
			// capped at 1, as more may be read than expected. Example: 250 of 1000 gives 0.25.
			return total <= 0 ? 1f : Math.min(1f, (float) (plain != null ? plain.getBytesRead() : read) / total);
		}

		/**
		 * The bytes of the stored form read here, not the plain bytes progress uses.
		 */
		public long getBytesRead() {
			return read;
		}

		public long getBytesTotal() {
			return total;
		}

		public void close() throws IOException {
			in.close();
		}
	}
}
