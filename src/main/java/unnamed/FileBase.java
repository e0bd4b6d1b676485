package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * The record of a file or folder in a file list. A file is named by its last part and lies in
 * its folder (its dir path); a folder is named by its whole path, which is also its dir path.
 * The permission holds the owner, group and mode, or the Windows attributes, as "OS=...".
 */
public class FileBase implements Serializable, Cloneable {
	private String name = "";
	private String dirPath = "";
	private boolean directory;
	private long size;
	private long lastModified;
	private String permission = "";
	private String digest = "";
	private String previousBackup = "";
	private String etag = "";
	private int totalChunks;
	private String crcPatch = "";
	private int deltaCount;
	/** A mail's id and headers (sender, receiver, subject, received and sent), one a line. */
	private String mail = "";
	/** The file on this machine, where it is not at its path in the backup. */
	private String localPath;
	private String driveType = "";
	private String originalDirPath;

	public FileBase() {
	}

	/** A folder's record, as a file list keeps it for the folder's node. */
	public FileBase(String name, short type, boolean file, boolean directory, int attributes, String lastModified,
			int a, int b, int c, int d, int e, String s1, String s2, String s3, String s4, String s5, String s6,
			String permission, String digest, long size) {
		this.name = name;
		this.dirPath = name;
		this.directory = directory;
		// The time comes as a decimal string; one that is not a number throws
		// NumberFormatException.
		this.lastModified = Long.parseLong(lastModified);
		this.permission = permission;
		this.digest = digest;
		this.size = size;
	}

	public FileBase(File f) {
		this(f, f.getAbsolutePath());
	}

	/** The file, recorded under the path it has in the backup. */
	public FileBase(File f, String path) {
		set(path, f.isDirectory(), f.length(), f.lastModified(), "");
		// The file it was recorded from is kept, since the recorded path may differ from where it
		// is read.
		localPath = f.getPath();
	}

	/**
	 * Attributes 32 with descriptor D give OS=WINATTR=32SD=D, with no separator before SD.
	 */
	public FileBase(LocalFileInfo info, String path) {
		set(path, info.isDirectory(), info.getSize(), info.getLastModified(),
				"OS=WINATTR=" + info.getFileAttr() + "SD=" + info.getSecurityDescriptor());
	}

	public FileBase(LinuxFileInfo info) {
		this(info, info.getName());
	}

	/**
	 * Gid 100, uid 1000 and mode 420 give OS=LINGID=100UID=1000SD=420.
	 */
	public FileBase(LinuxFileInfo info, String path) {
		set(path, info.isDirectory(), info.getSize(), info.getModifiedTime(),
				"OS=LINGID=" + info.getGid() + "UID=" + info.getUid() + "SD=" + info.getMode());
	}

	private void set(String path, boolean directory, long size, long lastModified, String permission) {
		this.directory = directory;
		this.name = directory ? path : FileUtil.getName(path);
		this.dirPath = directory ? path : FileUtil.getParentPath(path);
		// A folder's size is always stored as 0, whatever the source reports.
		this.size = directory ? 0 : size;
		this.lastModified = lastModified;
		this.permission = permission;
	}

	/** A record of the backup server's list; checksum tells that it holds the file's checksum. */
	static FileBase remote(String path, boolean directory, long size, long lastModified, String permission,
			boolean checksum, int deltaCount) {
		FileBase entry = new FileBase();
		entry.set(path, directory, size, lastModified, permission);
		// Any nonempty patch counts as a held checksum; C only marks it.
		entry.crcPatch = checksum ? "C" : "";
		entry.deltaCount = deltaCount;
		return entry;
	}

	/** A mail as the mail library lists it, at its path in the mailbox tree. */
	static FileBase mail(com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode node) {
		FileBase entry = new FileBase();
		// The sent date, in yyyyMMddHHmmssSSS form, becomes the time; a null parse result gives
		// time 0.
		java.util.Date sent = DateUtil.parse(node.getSentDate(), "yyyyMMddHHmmssSSS");
		entry.set(node.getPath(), false, node.getLength(), sent == null ? 0 : sent.getTime(), "");
		// Headers are joined in a fixed order, the id first, which getMailId reads back.
		entry.mail = String.join("\n", node.getId(), node.getFrom(), node.getTo(), node.getSubject(),
				node.getReceivedDate(), node.getSentDate());
		return entry;
	}

	public final FileBase copy() {
		try {
			// FileBase is Cloneable, so clone does not throw here; the copy is shallow, but every
			// field is a string or a primitive.
			return (FileBase) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public final String getName() {
		return name;
	}

	public final String getDirPath() {
		return dirPath;
	}

	/** Moves the record to another folder; its display name keeps the folder it came from. */
	public final void setDirPath(String dirPath) {
		// Only the first move is remembered, so the display name stays the path the record started
		// at.
		if (originalDirPath == null)
			originalDirPath = this.dirPath;
		this.dirPath = dirPath;
	}

	/** The whole path of the file or folder. */
	public final String getPath() {
		// A folder holds its whole path in dirPath; a file joins dirPath and name.
		return directory ? dirPath : new File(dirPath, name).getPath();
	}

	/** Where the file is read from: the file it was recorded from, or its path. */
	public final String getLocalPath() {
		return localPath != null ? localPath : getPath();
	}

	/** The path the record had before it was moved, or its path. */
	public final String getDisplayName() {
		String dir = originalDirPath != null ? originalDirPath : dirPath;
		return directory ? dir : new File(dir, name).getPath();
	}

	/** The path the record was moved to. */
	public final String getNewPath() {
		return getPath();
	}

	/** The Windows owner of the file; Linux keeps the owner in the permission. */
	public final String getOwner() {
		return "";
	}

	/** The id of a mail; a file has none. */
	public final String getMailId() {
		// The -1 limit keeps empty fields; a file's empty mail splits into one empty element, so
		// its id is empty rather than an error.
		return mail.split("\n", -1)[0];
	}

	/** A mail's id and headers, one a line; "" for a file. */
	public final String getMail() {
		return mail;
	}

	/**
	 * Whether the backup server holds the checksum of the file's last version: the patch data an
	 * updated record takes over from its last backup says so.
	 */
	public final boolean hasChecksum() {
		return !"".equals(crcPatch);
	}

	/** The deltas the server holds since the file's last full version. */
	public final int getDeltaCount() {
		return deltaCount;
	}

	public final void setDeltaCount(int deltaCount) {
		this.deltaCount = deltaCount;
	}

	/** The name the server keeps the file's delta under: its path. */
	public final String getDeltaFileName() {
		return getPath();
	}

	/** The block size of the file's checksum. */
	public final int getChecksumBlockSize() {
		return 4096;
	}

	/** Whether the file is kept zipped (or marked .nozip) in an extra local copy: files are. */
	public final boolean isZipped() {
		return !directory;
	}

	/** The deflate level of the file in an extra local copy. */
	public final int getZipLevel() {
		return java.util.zip.Deflater.DEFAULT_COMPRESSION;
	}

	/** The file on this machine. */
	public final File getFile() {
		// Unlike getLocalPath, this ignores the file the record was made from.
		return directory ? new File(dirPath) : new File(dirPath, name);
	}

	public final boolean isDirectory() {
		return directory;
	}

	public final boolean isFile() {
		return !directory;
	}

	public final long getSize() {
		return size;
	}

	public final long getLastModified() {
		return lastModified;
	}

	/** The time the file had when it was backed up; the list of a backup keeps that time. */
	public final long getBackupLastModified() {
		// Same field as getLastModified: a backup's list stores the backup-time value there.
		return lastModified;
	}

	public final String getPermission() {
		return permission;
	}

	public final void setPermission(String permission) {
		this.permission = permission;
	}

	public final String getDigest() {
		return digest;
	}

	public final String getPreviousBackup() {
		return previousBackup;
	}

	public final void setPreviousBackup(String previousBackup) {
		this.previousBackup = previousBackup;
	}

	public final String getEtag() {
		return etag;
	}

	public final void setEtag(String etag) {
		this.etag = etag;
	}

	public final int getTotalChunks() {
		return totalChunks;
	}

	public final void setTotalChunks(int totalChunks) {
		this.totalChunks = totalChunks;
	}

	public final String getCrcPatch() {
		return crcPatch;
	}

	public final void setCrcPatch(String crcPatch) {
		this.crcPatch = crcPatch;
	}

	/** The Windows drive type of the folder's drive, "2" for a removable one. */
	public final String getDriveType() {
		return driveType;
	}
}
