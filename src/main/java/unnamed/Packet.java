package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * One frame of the replication protocol: a type byte and a payload, which is length bytes of data
 * from offset on. Numbers are big-endian and text is UTF-8.
 */
public class Packet {
	public byte type;
	public byte[] data;
	public int offset;
	public int length;

	public Packet() {
		this(new byte[0]);
	}

	/** An empty packet that reads into the buffer. */
	public Packet(byte[] buffer) {
		this.data = buffer;
	}

	public Packet(byte type, byte[] payload) {
		this.type = type;
		// A null payload becomes an empty one, so length is 0 rather than an error.
		this.data = payload == null ? new byte[0] : payload;
		this.length = this.data.length;
	}

	public Packet(byte type, byte value) {
		this(type, new byte[] { value });
	}

	public Packet(byte type, boolean value) {
		this(type, (byte) (value ? 1 : 0));
	}

	public Packet(byte type, short value) {
		// Big-endian, so 0x1234 gives the bytes 0x12, 0x34.
		this(type, new byte[] { (byte) (value >> 8), (byte) value });
	}

	public Packet(byte type, long value) {
		this(type, ByteUtil.toBytes(value));
	}

	public Packet(byte type, String text) {
		this(type, text == null ? null : text.getBytes(StandardCharsets.UTF_8));
	}

	/** Makes the packet empty again for the next read; the buffer is kept. */
	public void reset() {
		type = 0;
		offset = 0;
		length = 0;
	}

	public String getString() {
		// A packet with no payload reads as empty text.
		return length <= 0 ? "" : new String(data, offset, length, StandardCharsets.UTF_8);
	}

	/** The message of an error reply. */
	public String getErrorMessage() {
		return getString();
	}
}
