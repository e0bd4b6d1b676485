/*
 * Exposes inherited Lotus backup manager calls under local names and returns their results
 * unchanged. The one exception is listNotesEntries, which parses the listing into FileInfo
 * objects.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;

/** Lotus Notes through the Lotus library: its notes.ini in the program folder, its data folder. */
public class NotesManager extends LotusBackupManager {
	/**
	 * Answers with the application directory, not the data directory.
	 */
	public String getNotesIniDirectory() {
		return getNotesAppDir();
	}

	/**
	 * Answers with the Notes data directory.
	 */
	public String getAppDirectory() {
		return getNotesDataDir();
	}

	public FileInfo[] listNotesEntries(String passcode, String dir) {
		return FileInfo.parse(listNotesFiles(passcode, dir));
	}

	public String backupNotesDatabaseFile(String passcode, String path) {
		return backupNotesDB(passcode, path);
	}

	public String copyNotesFileFromOffset(String passcode, String src, String dest, long offset) {
		return copyNotesFile(passcode, src, dest);
	}

	public String spoolNotesLogFiles(String dir, String from) {
		return spoolNotesArchiveLogs(dir, from);
	}

	public String getEnvironmentString(String value) {
		return getNotesEnvironmentString(value);
	}
}
