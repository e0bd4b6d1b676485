package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry of a batch sent to the backup server: a part of a file's data (its encoded bytes as
 * the set's reader gives them), a folder, a deletion, a move or a permission change. A file
 * larger than a batch is sent in parts numbered from 1.
 */
public class UpdateFileEntry {
	private final String kind;
	private final String path;
	private final String target;
	private final String job;
	private final long lastModified;
	private final String codec;
	private final long part;
	private final long fileLength;
	private final String backupType;
	private final String checksumName;
	private final String attribute;
	private final long originalLength;
	/** A mail's id and headers, one a line; "" for a file. */
	private String mail = "";
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private long bytesRead;
	private long bytesTotal;

	private UpdateFileEntry(String kind, String path, String target, String job, long lastModified, String codec,
			long part, long fileLength, String backupType, String checksumName, String attribute, long originalLength) {
		this.kind = kind;
		this.path = path;
		this.target = target;
		this.job = job;
		this.lastModified = lastModified;
		this.codec = codec;
		this.part = part;
		this.fileLength = fileLength;
		this.backupType = backupType;
		this.checksumName = checksumName;
		this.attribute = attribute;
		this.originalLength = originalLength;
	}

	/** A part of a file's data, or a folder ("T"). */
	public UpdateFileEntry(String path, String job, long lastModified, String codec, String mode, long part,
			long fileLength, String backupType, int bufferSize, String checksumName, String attribute, String owner,
			long originalLength) {
		this("DATA", path, "", job, lastModified, codec, part, fileLength, backupType, checksumName, attribute,
				originalLength);
	}

	/** A part of a mail item's data; the item keeps its permission as the attribute. */
	public UpdateFileEntry(String path, String job, long lastModified, String codec, String mode, long part,
			long fileLength, String backupType, int bufferSize, String checksumName, String category,
			String typeDescription, String owner, String userGroup, String permission, String destinationKey,
			String attribute, String mail, long originalLength) {
		this("DATA", path, "", job, lastModified, codec, part, fileLength, backupType, checksumName, permission,
				originalLength);
		// Set after the chained constructor, which leaves mail "" for every other kind.
		this.mail = mail;
	}

	/** A move of a file or folder. */
	public UpdateFileEntry(String job, String path, String target, long lastModified, String mode, String attribute) {
		// Moves carry no data: codec, checksum and lengths are empty or 0.
		this("MOVE", path, target, job, lastModified, "", 0, 0, "", "", attribute, 0);
	}

	/** A deletion of a file ("F") or folder ("T"). */
	public UpdateFileEntry(String path, String job, long lastModified, String mode, String type) {
		// The type goes where a data entry keeps its backup type.
		this("DELETE", path, "", job, lastModified, "", 0, 0, type, "", "", 0);
	}

	/** A new permission of a file ("F") or folder ("T"). */
	public UpdateFileEntry(String job, String attribute, String type, String path, long lastModified) {
		this("PERMISSION", path, "", job, lastModified, "", 0, 0, type, "", attribute, 0);
	}

	public final void append(byte[] buffer, int off, int len) {
		// Data builds up in memory until the entry is written.
		data.write(buffer, off, len);
	}

	/** The bytes the entry takes in its batch. */
	public final long getSize() {
		// An estimate: 64 bytes for the fixed fields, two per character of the texts, plus the
		// data. A path of 10 characters, an attribute of 3 and 100 data bytes give 64 + 26 + 100 =
		// 190.
		return 64 + 2 * (path.length() + target.length() + attribute.length() + mail.length()) + data.size();
	}

	public final void setBytesRead(long bytesRead) {
		this.bytesRead = bytesRead;
	}

	public final void setBytesTotal(long bytesTotal) {
		this.bytesTotal = bytesTotal;
	}

	final void writeTo(DataOutputStream out) throws IOException {
		// The field order is the wire format, and the reading side must follow it exactly.
		// writeUTF throws if a text encodes to more than 65,535 bytes.
		out.writeUTF(kind);
		out.writeUTF(path);
		out.writeUTF(target);
		out.writeUTF(job);
		out.writeLong(lastModified);
		out.writeUTF(codec);
		out.writeLong(part);
		out.writeLong(fileLength);
		out.writeUTF(backupType);
		out.writeUTF(checksumName);
		out.writeUTF(attribute);
		out.writeLong(originalLength);
		// This is 0 unless setBytesTotal was called before writing.
		out.writeLong(bytesTotal);
		out.writeUTF(mail);
		// The data's length comes first so the reader knows how many bytes follow.
		out.writeInt(data.size());
		data.writeTo(out);
	}
}
