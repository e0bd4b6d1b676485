/*
 * Holds a chunk's id, digest bytes, timestamp and length, and writes or reads them in a fixed
 * binary layout: an int, the digest, a long, then an int.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

public class ChunkKey implements Serializable {
	private int id;
	private byte[] digestBytes;
	private long timestamp;
	private int length;

	public ChunkKey(int id, byte[] digestBytes, long timestamp, int length) {
		this.id = id;
		this.digestBytes = digestBytes;
		this.timestamp = timestamp;
		this.length = length;
	}

	public final int getId() {
		return id;
	}

	public final byte[] getDigestBytes() {
		return digestBytes;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final int getLength() {
		return length;
	}

	/**
	 * Hashing on the id alone agrees with equals, because keys that are equal always share an id.
	 */
	public final int hashCode() {
		return id;
	}

	public final boolean equals(Object other) {
		// keys are equal when the id and the digest are the same
		return (id == ((ChunkKey) other).id) && Arrays.equals(digestBytes, ((ChunkKey) other).digestBytes);
	}

	public final void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(getId());
		// The digest is written at whatever length the array has, but readFrom always reads back
		// exactly 16 bytes, so a round trip needs a 16-byte digest.
		out.write(getDigestBytes());
		out.writeLong(getTimestamp());
		out.writeInt(getLength());
	}

	public static final ChunkKey readFrom(DataInputStream in) throws IOException {
		int id = in.readInt();

		byte[] digestBytes = new byte[16];
		in.readFully(digestBytes);

		long timestamp = in.readLong();

		int length = in.readInt();

		return new ChunkKey(id, digestBytes, timestamp, length);
	}
}
