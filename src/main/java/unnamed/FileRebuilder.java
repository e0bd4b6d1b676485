/*
 * Rebuilds a file from a delta stream of commands against the previous version: after a zero first
 * byte, 'C' copies a range (long offset, int length) from the old file, 'L' copies inline bytes,
 * 'E' ends.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Rebuilds a file's version from the version before it and the delta DeltaGenerator made against
 * it (plain, decoded).
 */
public class FileRebuilder {
	private final File fullFile;
	private final File deltaFile;

	public FileRebuilder(File fullFile, File deltaFile) {
		this.fullFile = fullFile;
		this.deltaFile = deltaFile;
	}

	public final void rebuildFile(File target) throws IOException {
		try (RandomAccessFile full = new RandomAccessFile(fullFile, "r");
				DataInputStream delta = new DataInputStream(new BufferedInputStream(new FileInputStream(deltaFile)));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
			// Any first byte other than zero is refused as a corrupt delta.
			if (delta.readByte() != 0)
				throw new IOException(Context.getResources().getString("DELTA_CORRUPT"));
			byte[] buffer = new byte[65536];
			for (int type; (type = delta.readByte()) != 'E';) {
				if (type == 'C') {
					full.seek(delta.readLong());
					int length = delta.readInt();
					// The buffer grows only for a longer record and is reused otherwise; a
					// 100000-byte copy replaces the 65536-byte buffer.
					if (buffer.length < length)
						buffer = new byte[length];
					full.readFully(buffer, 0, length);
					out.write(buffer, 0, length);
				} else if (type == 'L') {
					int length = delta.readInt();
					if (buffer.length < length)
						buffer = new byte[length];
					delta.readFully(buffer, 0, length);
					out.write(buffer, 0, length);
				} else {
					// An unknown command byte fails as corrupt; a stream ending before 'E' fails
					// with readByte's EOFException.
					throw new IOException(Context.getResources().getString("DELTA_CORRUPT"));
				}
			}
		}
	}
}
