package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A path to restore with the versions that make it: the full file and the deltas on it
 * (entries), and the folder entries selected with it (otherEntries).
 */
public abstract class DeltaEntry extends DataRecord {
	/**
	 * Several fields hold mail values, as the getters show: profileToBackup is the subject,
	 * fileDestination the sender, archiveFormat the receiver, alertLoggingLvl the id.
	 */
	protected String backupPath = "", backupType = "", useVSS = "", directory = "", profileToBackup = "",
			fileDestination = "", archiveFormat = "", fileLoggingLvl = "", alertLoggingLvl = "", srcPoolName = "";
	protected long totalSize, backupTime;
	protected ArrayList entries = new ArrayList();
	protected ArrayList otherEntries = new ArrayList();

	public DeltaEntry() {
	}

	/** PitRestoreLister passes the path, size, base path, the mail fields and the mail size. */
	public DeltaEntry(String backupPath, String backupType, String useVSS, String directory, String profileToBackup,
			String fileDestination, String archiveFormat, String fileLoggingLvl, String alertLoggingLvl,
			String srcPoolName, long backupTime) {
		this.backupPath = backupPath;
		this.backupType = backupType;
		this.useVSS = useVSS;
		this.directory = directory;
		this.profileToBackup = profileToBackup;
		this.fileDestination = fileDestination;
		this.archiveFormat = archiveFormat;
		this.fileLoggingLvl = fileLoggingLvl;
		this.alertLoggingLvl = alertLoggingLvl;
		this.srcPoolName = srcPoolName;
		this.backupTime = backupTime;
	}

	public String getPath() {
		return backupPath;
	}

	/** The versions, oldest first, so that each applies to the one before it. */
	public ArrayList<BlockEntry> getBlocks() {
		// A sorted copy, made again on each call; entries keeps its own order.
		ArrayList<BlockEntry> blocks = new ArrayList<BlockEntry>(entries);
		// Two jobs in one second share a date: the full file is then the older.
		Collections.sort(blocks, (a, b) -> a.getDate().equals(b.getDate()) ? Boolean.compare(a.isDelta(), b.isDelta())
				: a.getDate().compareTo(b.getDate()));
		return blocks;
	}

	private BlockEntry newest() {
		ArrayList<BlockEntry> blocks = getBlocks();
		// With no entries this throws IndexOutOfBoundsException, so the getters below need at
		// least one version.
		return blocks.get(blocks.size() - 1);
	}

	/** The modification time of the newest version. */
	public String getTimestamp() {
		return newest().getTimestamp();
	}

	/** The size of the newest version. */
	public long getSize() {
		return newest().getSize();
	}

	public String getPermission() {
		return newest().getPermission();
	}

	public int getEntryCount() {
		return entries.size();
	}

	/** Keeps a copy: the caller clears its list afterwards. */
	public void setSelectedEntries(ArrayList selected) {
		otherEntries = new ArrayList(selected);
	}

	public String getMailPath() {
		return srcPoolName;
	}

	/** The folder entries selected with the path. */
	public ArrayList getParentEntries() {
		return otherEntries;
	}

	/** A mail's fields: its id, sender, receiver, subject and date. */
	public String getMessageId() {
		return alertLoggingLvl;
	}

	public String getFrom() {
		return fileDestination;
	}

	public String getTo() {
		return archiveFormat;
	}

	public String getSubject() {
		return profileToBackup;
	}

	public String getReceivedDate() {
		return fileLoggingLvl;
	}

	public String getSentDate() {
		return fileLoggingLvl;
	}
}
