/*
 * Gives the rest of the program Notes-named calls onto the Lotus library's Domino operations: each
 * method hands its arguments to one inherited call and returns that call's result.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;

/** Lotus Domino through the Lotus library: its notes.ini in the program folder, its data folder. */
public class DominoManager extends LotusBackupManager {
	public String getNotesIniDirectory() {
		return getDominoAppDir();
	}

	public String getAppDirectory() {
		return getDominoDataDir();
	}

	public FileInfo[] listNotesEntries(String passcode, String dir) {
		// The library's listing lines become FileInfo records; a null listing gives an empty
		// array.
		return FileInfo.parse(listDominoFiles(passcode, dir));
	}

	public String backupNotesDatabaseFile(String passcode, String path) {
		return backupDominoDB(passcode, path);
	}

	public String copyNotesFileFromOffset(String passcode, String src, String dest, long offset) {
		return copyDominoFile(passcode, src, dest);
	}

	public String spoolNotesLogFiles(String dir, String from) {
		return spoolDominoArchiveLogs(dir, from);
	}

	public String getEnvironmentString(String value) {
		return getDominoEnvironmentString(value);
	}
}
