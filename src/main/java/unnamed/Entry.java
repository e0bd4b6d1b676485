package unnamed;

/**
 * A row of the backup server's file list: a version of a file or folder of a backup set, or only
 * the checksum the server holds for a file, with the type of delta it was made for.
 */
public class Entry {
	private String checksumType = "";
	private String backupSetId, job, path, rawSize, size, hardLinkPath, lastModified, name, processDate, basePath,
			emailAddress, emailSubject, emailSender, emailReceiver, emailDate, emailId, mailPath;
	private boolean directory;
	private long exchangeSize;

	public Entry(String checksumType) {
		this.checksumType = checksumType;
	}

	public Entry(String backupSetId, String job, String path, String rawSize, String size, String hardLinkPath,
			String lastModified, String name, boolean directory, String processDate, String basePath,
			String emailAddress, String emailSubject, String emailSender, String emailReceiver, String emailDate,
			String emailId, String mailPath, long exchangeSize) {
		this.backupSetId = backupSetId;
		this.job = job;
		this.path = path;
		this.rawSize = rawSize;
		this.size = size;
		this.hardLinkPath = hardLinkPath;
		this.lastModified = lastModified;
		this.name = name;
		this.directory = directory;
		this.processDate = processDate;
		this.basePath = basePath;
		this.emailAddress = emailAddress;
		this.emailSubject = emailSubject;
		this.emailSender = emailSender;
		this.emailReceiver = emailReceiver;
		this.emailDate = emailDate;
		this.emailId = emailId;
		this.mailPath = mailPath;
		this.exchangeSize = exchangeSize;
	}

	public String getChecksumType() {
		return checksumType;
	}
}
