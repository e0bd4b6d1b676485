package unnamed;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The user's home folder of the program, the folders under it and the user's profile, which is
 * saved to and loaded from one plain file in the home folder.
 */
public class Context {
	/** Help files open with the Windows help viewer only. */
	public static final boolean helpAvailable = SystemFlags.isWindows;

	private final File homeDir;

	public Context(String homePath) {
		this.homeDir = new File(homePath);
	}

	public File getHomeDir() {
		return homeDir;
	}

	/** The job logs, a folder per backup set. */
	public File getLogDir() {
		return new File(homeDir, "log");
	}

	/** The user's account on the backup server, or null while it is not known. */
	public JobInfo getJobInfo() {
		return null;
	}

	/** The backup server's list of the user's sets, or null while it is not known. */
	public RemoteFile getRemoteFile() {
		return null;
	}

	File getProfileFile() {
		return new File(homeDir, "profile.xml");
	}

	/** Reads the profile's backup sets into the registry; a missing profile leaves it empty. */
	public void loadProfile() throws IOException {
		List sets = BackupSetRegistry.getBackupSets();
		sets.clear();
		if (!getProfileFile().exists())
			return;
		XMLDecoder in = new XMLDecoder(new BufferedInputStream(new FileInputStream(getProfileFile())));
		try {
			HashMap profile = (HashMap) in.readObject();
			sets.addAll((List) profile.get("backupSets"));
		} finally {
			in.close();
		}
	}

	public void saveProfile() throws IOException {
		HashMap profile = new HashMap();
		profile.put("backupSets", BackupSetRegistry.getBackupSets());
		homeDir.mkdirs();
		XMLEncoder out = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(getProfileFile())));
		out.writeObject(profile);
		out.close();
	}
}
