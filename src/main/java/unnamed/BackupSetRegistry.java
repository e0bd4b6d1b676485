package unnamed;

import java.util.ArrayList;

/**
 * The backup sets of the user's profile, in the order they were made.
 */
public class BackupSetRegistry {
	/**
	 * One list for the whole process; the list getBackupSets returns is live, so adding to it
	 * registers a set.
	 */
	private static final ArrayList backupSets = new ArrayList();

	public static ArrayList getBackupSets() {
		return backupSets;
	}

	public static BackupSet getBackupSet(String id) {
		for (int i = 0; i < backupSets.size(); i++) {
			BackupSet set = (BackupSet) backupSets.get(i);
			// The first set with the id wins. A set whose id is null makes this throw
			// NullPointerException.
			if (set.getId().equals(id))
				return set;
		}
		return null;
	}
}
