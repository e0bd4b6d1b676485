package unnamed;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A row of the backup server's file list: a file of a backup set as a restore gets it (its path,
 * type F for a full file or D for a full file and a delta on it, the data of each, sizes and
 * time), a folder (type T), or only the checksum the server holds for a file, with the type of
 * delta it was made for.
 */
public class Entry {
	private String checksumType = "";
	private final Map fields = new HashMap();

	public Entry() {
	}

	public Entry(String checksumType) {
		this.checksumType = checksumType;
	}

	/** A row as the server's reply gives it: its attributes by name. */
	public Entry(Map fields) {
		// The map is copied, so later changes to the caller's map do not reach this entry.
		this.fields.putAll(fields);
	}

	public Entry(String backupSetId, String job, String path, String rawSize, String size, String hardLinkPath,
			String lastModified, String name, boolean directory, String processDate, String basePath,
			String emailAddress, String emailSubject, String emailSender, String emailReceiver, String emailDate,
			String emailId, String mailPath, long exchangeSize) {
		fields.put("ItemName", path);
		fields.put("Version", job);
		fields.put("Size", size);
		fields.put("Time", lastModified);
		fields.put("Type", directory ? "T" : "F");
	}

	/** A mail's id or header (MailId, From, To, Subject, Received, Sent); "" for a file. */
	public String getMail(String name) {
		return get(name);
	}

	public String getChecksumType() {
		return checksumType;
	}

	private String get(String name) {
		Object value = fields.get(name);
		// A missing attribute reads as an empty string, so these getters never return null.
		return value == null ? "" : (String) value;
	}

	private long getLong(String name) {
		// A missing number reads as 0; a value that is not a whole number throws
		// NumberFormatException.
		return "".equals(get(name)) ? 0 : Long.parseLong(get(name));
	}

	public String getType() {
		return get("Type");
	}

	public boolean isFile() {
		// Every row not typed T counts as a file, a row with no type included.
		return !"T".equals(getType());
	}

	public String getItemName() {
		return get("ItemName");
	}

	public String getPath() {
		return getItemName();
	}

	/** The backup job of the file's version. */
	public String getVersion() {
		return get("Version");
	}

	public String getFullVersion() {
		return get("FullVersion");
	}

	/** The server's name of the full file's data. */
	public String getFullItemName() {
		return get("FullItemName");
	}

	/** The job and data of the last piece of the version: the delta, or the full file if none. */
	public String getDeltaVersion() {
		return get("DeltaVersion");
	}

	public String getDeltaItemName() {
		return get("DeltaItemName");
	}

	public String getPermission() {
		return get("Permission");
	}

	/** The file's size. */
	public long getSize() {
		return getLong("Size");
	}

	/** The stored size of the full file's data. */
	public long getFullSize() {
		return getLong("FullSize");
	}

	/** The stored size of the last piece's data. */
	public long getBackupSize() {
		return getLong("BackupSize");
	}

	/** The file's last modification time, as it was backed up. */
	public Date getBackupTime() {
		// The time is taken as milliseconds since the epoch, as Date expects; a missing time gives
		// the epoch itself.
		return new Date(getLong("Time"));
	}

	public Date getLastModified() {
		return getBackupTime();
	}
}
