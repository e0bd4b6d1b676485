package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * One stored version of a path in a backup's index: a folder, the full file, or a delta against
 * the full file. The record's fields are kept under the names of the index record that
 * ExchangeBackupInfo writes; the getters after them are the names the restore code reads them by.
 */
public class BlockEntry implements Serializable {
	private final String fullPath, type, displayPath, group, attribute, owner, lsCommand, permissions, chunkSize,
			updateType, absPath, prevRevPath, diffTime, diffSize, fileId, prevRevId;
	private final long createDate, size, lastModDate, registerLongDate;
	private final boolean directory;
	private final int permLs, permDownload;
	/**
	 * Not part of the index record. It is set once the version's backup file is found.
	 */
	private File localFile;
	/**
	 * "" for a file. For a mail it holds the fields that setMail describes.
	 */
	private String mail = "";

	/**
	 * @param fullPath the path; type "F" full or "D" delta; group the job the entry is read
	 *        from, "Current" for the latest state; attribute the date (yyyy-MM-dd-HH-mm-ss) the
	 *        version was stored; lsCommand its codec (see CipherProvider); updateType the date of
	 *        the full version a delta applies to; absPath the folder path; fileId the version's
	 *        key and prevRevId the key of the version it applies to.
	 */
	public BlockEntry(String fullPath, String type, String displayPath, String group, long createDate,
			String attribute, boolean directory, String owner, long size, long lastModDate, String lsCommand,
			int permLs, int permDownload, String permissions, String chunkSize, String updateType, String absPath,
			String prevRevPath, String diffTime, String diffSize, String fileId, String prevRevId,
			long registerLongDate) {
		this.fullPath = fullPath;
		this.type = type;
		this.displayPath = displayPath;
		this.group = group;
		this.createDate = createDate;
		this.attribute = attribute;
		this.directory = directory;
		this.owner = owner;
		this.size = size;
		this.lastModDate = lastModDate;
		this.lsCommand = lsCommand;
		this.permLs = permLs;
		this.permDownload = permDownload;
		this.permissions = permissions;
		this.chunkSize = chunkSize;
		this.updateType = updateType;
		this.absPath = absPath;
		this.prevRevPath = prevRevPath;
		this.diffTime = diffTime;
		this.diffSize = diffSize;
		this.fileId = fileId;
		this.prevRevId = prevRevId;
		this.registerLongDate = registerLongDate;
	}

	public String getFullPath() {
		return fullPath;
	}

	public String getType() {
		return type;
	}

	public String getDisplayPath() {
		return displayPath;
	}

	public String getGroup() {
		return group;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getAttribute() {
		return attribute;
	}

	public boolean isDirectory() {
		return directory;
	}

	public String getOwner() {
		return owner;
	}

	public long getSize() {
		return size;
	}

	public long getLastModDate() {
		return lastModDate;
	}

	public String getLsCommand() {
		return lsCommand;
	}

	public int getPermLs() {
		return permLs;
	}

	public int getPermDownload() {
		return permDownload;
	}

	public String getPermissions() {
		return permissions;
	}

	public String getChunkSize() {
		return chunkSize;
	}

	public String getUpdateType() {
		return updateType;
	}

	public String getAbsPath() {
		return absPath;
	}

	public String getPrevRevPath() {
		return prevRevPath;
	}

	public String getDiffTime() {
		return diffTime;
	}

	public String getDiffSize() {
		return diffSize;
	}

	public String getFileId() {
		return fileId;
	}

	/** A version is followed by deltas on it only: a full file starts a new chain. */
	public String getNextType() {
		// Always "D".
		return "D";
	}

	public String getPrevRevId() {
		return prevRevId;
	}

	public long getRegisterLongDate() {
		return registerLongDate;
	}

	/** The backup file that holds this version. */
	public File getLocalFile() {
		return localFile;
	}

	public void setLocalFile(File localFile) {
		this.localFile = localFile;
	}

	/** An entry read from the index is complete: nothing is left to load. */
	public void init() {
	}

	public String getPath() {
		return fullPath;
	}

	/** "T" for a folder, "F" for a file, as the index marks them. */
	public String getName() {
		// This is not the entry's file name.
		return directory ? "T" : "F";
	}

	public String getJob() {
		return group;
	}

	public String getDate() {
		return attribute;
	}

	/** The version: the job that stored the block. */
	public String getVersion() {
		// The version, date and secondary key are all the stored date held in attribute.
		return attribute;
	}

	public String getSecondaryKey() {
		return attribute;
	}

	/**
	 * The backup id is the owner field.
	 */
	public String getBackupId() {
		return owner;
	}

	/**
	 * For a delta, this is the date of the full version it applies to.
	 */
	public String getFullBackupJob() {
		return updateType;
	}

	/**
	 * The log folder and the base path are both the folder path absPath.
	 */
	public String getLogDirName() {
		return absPath;
	}

	public String getBasePath() {
		return absPath;
	}

	public String getKey() {
		return fileId;
	}

	public String getPrevKey() {
		return prevRevId;
	}

	public File getData() {
		return localFile;
	}

	public File getSourceFile() {
		return localFile;
	}

	/**
	 * The iv and the target file both return the codec held in lsCommand.
	 */
	public String getIv() {
		return lsCommand;
	}

	public String getTargetFile() {
		return lsCommand;
	}

	/**
	 * The last-modified time in milliseconds as decimal text. getDataLength returns the same text.
	 */
	public String getTimestamp() {
		return Long.toString(lastModDate);
	}

	public String getDataLength() {
		return getTimestamp();
	}

	public long getTime() {
		return lastModDate;
	}

	public long getRawSize() {
		return size;
	}

	/** The length of the backup file, its header included. */
	public long getOffset() {
		// 0 when no backup file is set. File.length also gives 0 for a file that does not exist.
		return localFile == null ? 0 : localFile.length();
	}

	public String getPermission() {
		return permissions;
	}

	public boolean isDelta() {
		// Only "D" is a delta. Any other type, null included, counts as a full version.
		return "D".equals(type);
	}

	public boolean isFullBackup() {
		return !isDelta();
	}

	/**
	 * A folder entry is never a full file, even though it is not a delta.
	 */
	public boolean isFullFile() {
		return !directory && !isDelta();
	}

	public boolean isFolderEntry() {
		return directory;
	}

	public boolean isDeleted() {
		return false;
	}

	public String getHardLinkPath() {
		return "";
	}

	public String getEmailAddress() {
		return "";
	}

	public String getEmailSubject() {
		return mailField(3);
	}

	public String getEmailSender() {
		return mailField(1);
	}

	public String getEmailReceiver() {
		return mailField(2);
	}

	public String getEmailDate() {
		return mailField(4);
	}

	public String getEmailId() {
		return mailField(0);
	}

	/** The folder a mail lies in; "" for a file. */
	public String getMailPath() {
		// Only a mail has a mail path: the parent of its full path.
		return mail.isEmpty() ? "" : FileUtil.getParentPath(fullPath);
	}

	/** A mail's id and headers (sender, receiver, subject, received and sent), one a line. */
	public void setMail(String mail) {
		this.mail = mail;
	}

	private String mailField(int i) {
		// The -1 limit keeps trailing empty fields, so field indexes stay fixed. For example,
		// "id\nfrom" gives sender "from" and subject "".
		String[] fields = mail.split("\n", -1);
		return i < fields.length ? fields[i] : "";
	}

	public long getExchangeSize() {
		return 0;
	}
}
