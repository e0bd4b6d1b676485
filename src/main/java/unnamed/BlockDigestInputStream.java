/*
 * Passes a stream through and, when output is non-null, cuts the bytes read into blocks of
 * blockSize and writes an MD5-keyed ChunkKey record to output for each block. Each byte returned
 * by a read is fed to both the digest and the sink. When a block fills, the sink's size is
 * recorded, the sink is flushed, the digest is finished and reset, and the offset advances by
 * blockSize. A partial last block is keyed once the underlying stream reports end of data. When
 * output is null, bytes pass through unhashed.
 */
package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BlockDigestInputStream extends FilterInputStream
{
	private DataOutputStream output;
	private int blockSize;
	/**
	 * Bytes still needed to complete the current block; it equals blockSize while the block is
	 * empty.
	 */
	private int remaining;
	/**
	 * Stream position of the current block's first byte, written into each key.
	 */
	private long offset;
	private ByteSink sink;
	private MessageDigest digest;
	private MD5Digest md5;

	public BlockDigestInputStream(InputStream in, DataOutputStream output, int blockSize, int remaining, long offset, ByteSink sink)
	{
		super(in);
		this.output = output;
		this.blockSize = blockSize;
		this.remaining = remaining;
		this.offset = offset;
		this.sink = sink;
		// Exactly one of digest and md5 ends up set: the platform MD5 if the lookup succeeds,
		// otherwise the standalone implementation.
		try
		{
			this.digest = MessageDigest.getInstance("MD5");

		} catch (NoSuchAlgorithmException e)
		{
			this.md5 = new MD5Digest();
		}
	}

	public BlockDigestInputStream(InputStream in, DataOutputStream output, int blockSize)
	{
		this(in, output, blockSize, blockSize, 0, new BlockHasher(blockSize));
	}

	/**
	 * Only references are assigned, so afterwards both streams update the same digest and sink.
	 */
	public final void copyStateFrom(BlockDigestInputStream source)
	{
		this.output = source.output;
		this.blockSize = source.blockSize;
		this.remaining = source.remaining;
		this.offset = source.offset;
		this.sink = source.sink;
		this.digest = source.digest;
		this.md5 = source.md5;
	}

	public final int read(byte[] b, int off, int len) throws IOException
	{
		int lenRead = super.read(b, off, len);

		if (output == null)
		{
			return lenRead;

		} else if (lenRead == -1)
		{
			// Equality means no bytes are pending, for example on an empty stream or one that ends
			// exactly on a block boundary, so no tail key is written.
			if (blockSize == remaining)
			{
				return -1;
			}

			int lSize = sink.size();
			byte[] calcedDigest = new byte[16];

			if (digest != null)
			{
				calcedDigest = digest.digest();

			} else
			{
				md5.doFinal(calcedDigest, 0);
			}

			// The tail record's length is blockSize - remaining; for example, blockSize 4 with 1
			// remaining gives 3.
			DataOutputStream dataOut = output;
			(new ChunkKey(lSize, calcedDigest, offset, blockSize - remaining)).writeTo(dataOut);
			// The tail is keyed once: a later read at the end writes nothing.
			remaining = blockSize;
			return -1;
		}

		for (int currOffset = off, currLength = lenRead; (currLength > 0); )
		{
			// Example with blockSize 4, remaining 4 and 6 bytes read: 4 < 6, so the first 4 bytes
			// complete a block below, and the next pass feeds the last 2, leaves remaining at 2
			// and returns 6.
			if (remaining >= currLength)
			{
				if (digest != null)
				{
					digest.update(b, currOffset, currLength);
				} else
				{
					md5.update(b, currOffset, currLength);
				}
				sink.writeBytes(b, currOffset, currLength);
				remaining -= currLength;

				if (remaining > 0)
				{
					return lenRead;
				}
				// the whole buffer has been consumed and the block is complete
				currLength = 0;
			}

			// Reached with remaining 0 when the buffer exactly filled the block, in which case
			// zero bytes are added before keying; otherwise the first remaining bytes complete the
			// block.
			if (digest != null)
			{
				digest.update(b, currOffset, remaining);
			} else
			{
				md5.update(b, currOffset, remaining);
			}
			sink.writeBytes(b, currOffset, remaining);

			// The size is read before flush, so the key records the sink's size for this block as
			// it was before flushing.
			int lSize = sink.size();
			sink.flush();

			byte[] calcedDigest = new byte[16];
			if (digest != null)
			{
				calcedDigest = digest.digest();
				digest.reset();
			} else
			{
				md5.doFinal(calcedDigest, 0);
				md5.reset();
			}

			DataOutputStream dataOut = output;
			(new ChunkKey(lSize, calcedDigest, offset, blockSize)).writeTo(dataOut);
			offset += blockSize;
			// These updates use remaining before it is reset, which skips the bytes that were just
			// consumed.
			currOffset += remaining;
			currLength -= remaining;
			remaining = blockSize;
		}
		return lenRead;
	}

	public final int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	/** A single byte is read as a block of one, so that it is keyed too. */
	public final int read() throws IOException
	{
		byte[] one = new byte[1];
		// Masking gives 0..255, so a byte 0xFF is not confused with the end-of-stream value -1.
		return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
	}

	/** Skipped bytes are read, so that they are keyed too. */
	public final long skip(long n) throws IOException
	{
		// Performs one read of at most 8192 bytes, so it can skip fewer than n bytes; it returns 0
		// at end of stream.
		int read = n <= 0 ? 0 : read(new byte[(int) Math.min(n, 8192)]);
		return read == -1 ? 0 : read;
	}

	/**
	 * Closing writes no key; a partial tail is keyed only when a read sees end of stream.
	 */
	public final void close() throws IOException
	{
		super.close();
	}

}
