package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

/**
 * The user's home folder of the program, the folders under it and the user's profile (the
 * backup sets, the backup server's address and the login), which is saved to and loaded from
 * one plain file in the home folder.
 */
public class Context {
	/** Help files open with the Windows help viewer only. */
	public static final boolean helpAvailable = SystemFlags.isWindows;
	/** The trees show the Windows shell view: My Computer, its drives and the shortcut folders. */
	public static final boolean debugMode = SystemFlags.isWindows;

	private static final ObcRes resources = new ObcRes();

	private final File homeDir;
	private String server = "";
	private String loginName = "";
	private String password = "";
	private JobInfo jobInfo;
	private RemoteFile remoteFile;

	public Context(String homePath) {
		this.homeDir = new File(homePath);
	}

	/** The texts of backup, restore and decrypt. */
	public static ObcRes getResources() {
		return resources;
	}

	public File getHomeDir() {
		return homeDir;
	}

	/** Backslash drive names are kept as X_ in local copies on Windows. */
	public static final boolean isUnderscoreDriveNames = SystemFlags.isWindows;

	/** The data of runs: their lock and stop files. */
	public File getDataDir() {
		return new File(homeDir, "data");
	}

	/** The work files of runs. */
	public File getWorkDir() {
		return new File(homeDir, "work");
	}

	/** Where a restore keeps the server's file list of the set. */
	public File getBackupSetFile(String setId) {
		// Under work/restore, one file named by the set id.
		return new File(new File(getWorkDir(), "restore"), setId);
	}

	/** The job logs, a folder per backup set. */
	public File getLogDir() {
		return new File(homeDir, "log");
	}

	/** The user's account on the backup server, or null while it is not known. */
	public JobInfo getJobInfo() {
		return jobInfo;
	}

	/** The backup server's list of the user's sets, or null while it is not known. */
	public RemoteFile getRemoteFile() {
		return remoteFile;
	}

	/**
	 * Asks the backup server for the user's account and sets. Without a server in the profile
	 * nothing is asked; a refusal or a failure leaves both unknown and is returned as a message.
	 */
	public String refresh() {
		// Cleared first, so every return, a refusal or failure included, leaves both unknown.
		jobInfo = null;
		remoteFile = null;
		// With no server, null comes back with no message, yet both stay unknown.
		if ("".equals(server))
			return null;
		try (InputStream in = new ServerRequest(this, "/obs/user/getUserInfo.do").execute()) {
			// The document's first element is the reply; its children are read.
			XmlElement reply = (XmlElement) XmlDocument.parse(in).elements().nextElement();
			HashMap sets = new HashMap();
			JobInfo account = null;
			for (Enumeration e = reply.elements(); e.hasMoreElements();) {
				XmlElement element = (XmlElement) e.nextElement();
				// An Err element ends the read at once with its text; any User or Set read before
				// it is dropped.
				if ("Err".equals(element.getTag()))
					return element.getText();
				// Quota, Used, Pending and LastBackup are parsed as longs. LastBackup is
				// milliseconds, as Date takes them.
				if ("User".equals(element.getTag()))
					account = new JobInfo(server, loginName, "true".equals(element.getAttribute("Delta")),
							Long.parseLong(element.getAttribute("Quota")),
							Long.parseLong(element.getAttribute("Used")), Long.parseLong(element.getAttribute("Pending")),
							new java.util.Date(Long.parseLong(element.getAttribute("LastBackup"))));
				// Name to id; a repeated name keeps the last id.
				if ("Set".equals(element.getTag()))
					sets.put(element.getAttribute("Name"), element.getAttribute("Id"));
			}
			// Stays null when the reply holds no User element.
			jobInfo = account;
			remoteFile = new RemoteFile(sets, server);
			return null;
		} catch (IOException | XmlException e) {
			return e.getMessage();
		}
	}

	/** The backup server's address, host:port. */
	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	File getProfileFile() {
		return new File(homeDir, "profile.xml");
	}

	/** Reads the profile's backup sets into the registry; a missing profile leaves it empty. */
	public void loadProfile() throws IOException {
		List sets = BackupSetRegistry.getBackupSets();
		// Cleared first, so a load replaces the sets rather than adding to them.
		sets.clear();
		if (!getProfileFile().exists())
			return;
		XMLDecoder in = new XMLDecoder(new BufferedInputStream(new FileInputStream(getProfileFile())));
		try {
			HashMap profile = (HashMap) in.readObject();
			// backupSets is required; the server and login fall back to empty when missing.
			sets.addAll((List) profile.get("backupSets"));
			server = (String) profile.getOrDefault("server", "");
			loginName = (String) profile.getOrDefault("loginName", "");
			password = (String) profile.getOrDefault("password", "");
		} finally {
			// Closed even when the profile cannot be read.
			in.close();
		}
	}

	public void saveProfile() throws IOException {
		HashMap profile = new HashMap();
		profile.put("backupSets", BackupSetRegistry.getBackupSets());
		profile.put("server", server);
		profile.put("loginName", loginName);
		profile.put("password", password);
		// The home folder is made first, so the first save works.
		homeDir.mkdirs();
		XMLEncoder out = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(getProfileFile())));
		out.writeObject(profile);
		out.close();
	}
}
