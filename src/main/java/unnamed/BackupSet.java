package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * A backup set of the user's profile: what is backed up, of which type, and how. It is a bean,
 * saved with the profile by its properties.
 */
public class BackupSet {
	/** The types of backup set; a file set is "FILE". */
	public static final String FILE = "FILE";
	/**
	 * BackupSetDetailPanel and BackupSetCellRenderer compare a set's type against these same
	 * texts, the panel as literals, so a changed value must change there too.
	 */
	public static final String SYSTEM_STATE = "System State";
	public static final String LOTUS_DOMINO = "Lotus Domino";
	public static final String EXCHANGE_SERVER = "Microsoft Exchange Server";
	public static final String EXCHANGE_MAIL = "Microsoft Exchange Mail";
	public static final String MSSQL = "Microsoft SQL Server";
	public static final String MYSQL = "MySQL";
	public static final String ORACLE = "Oracle Database Server";

	private String id;
	private String name;
	/**
	 * A new set is a file set until setType is called.
	 */
	private String type = FILE;
	private String dbServer = "";
	private String dbUser = "";
	private String dbPassword = "";
	private String directory = "";
	private String fileName = "";
	private String protocol = "";
	private String notesIniPath = "";
	private String port = "";
	private int timeout;
	/**
	 * Holds PathUtil filters, asked in list order; the first one that applies decides, so order
	 * matters.
	 */
	private ArrayList filters = new ArrayList();
	private ArrayList preCommands = new ArrayList();
	private ArrayList postCommands = new ArrayList();
	private EncryptionKey encryptionKey = new EncryptionKey();
	private ArrayList schedules = new ArrayList();
	private ArrayList selectedPaths = new ArrayList();
	private ArrayList deselectedPaths = new ArrayList();
	/**
	 * Final and without a setter: it is only filled through the list getInclusionList returns.
	 */
	private final ArrayList inclusionList = new ArrayList();
	private boolean systemStateSelected;
	private String networkUser = "";
	private String networkPassword = "";
	/**
	 * The working folder is the set's id under this folder (see getWorkingDir).
	 */
	private String tempDir = System.getProperty("java.io.tmpdir");
	private boolean shadowCopyEnabled;
	private long lastBackupTime;
	private ExtraLocalSettings extraLocalSettings = new ExtraLocalSettings();
	private boolean deltaEnabled = true;
	private long minDeltaFileSize = 65536;
	private int maxDeltaCount = 100;
	private int maxDeltaRatio = 50;
	private String deltaType = "I";

	/**
	 * Whether the path is chosen for backup: the nearest of it and its folders that was selected
	 * or deselected was selected, and the set's filters leave it in.
	 */
	public boolean isSelectedPath(String path) {
		// The longest selected or deselected entry that the path is at or under decides. Example:
		// with "C:\a" selected and "C:\a\b" deselected, "C:\a\b\c" is not chosen and "C:\a\x" is.
		String nearest = null;
		boolean selected = false;
		for (int i = 0; i < selectedPaths.size() + deselectedPaths.size(); i++) {
			boolean isSelection = i < selectedPaths.size();
			String entry = (String) (isSelection ? selectedPaths.get(i) : deselectedPaths.get(i - selectedPaths.size()));
			// The strict > keeps the first entry of a given length, and selections are scanned
			// first, so a path both selected and deselected counts as selected.
			if (PathUtil.isUnder(path, entry) && (nearest == null || entry.length() > nearest.length())) {
				nearest = entry;
				selected = isSelection;
			}
		}
		// A path under no entry stays unselected. The filters see a missing path as a file, since
		// isDirectory is false for it.
		return selected && isIncluded(path, new File(path).isDirectory());
	}

	/** Whether something under the path, not the path itself, was selected. */
	public boolean containsSelectedPath(String path) {
		return containsBelow(selectedPaths, path);
	}

	private static boolean containsBelow(ArrayList entries, String path) {
		for (int i = 0; i < entries.size(); i++) {
			String entry = (String) entries.get(i);
			// An entry equal to the path is under it both ways, so the second test leaves the path
			// itself out.
			if (PathUtil.isUnder(entry, path) && !PathUtil.isUnder(path, entry))
				return true;
		}
		return false;
	}

	public boolean isSelectedFile(File file) {
		return isSelectedPath(file.getAbsolutePath());
	}

	public boolean containsSelectedFile(File file) {
		return containsSelectedPath(file.getAbsolutePath());
	}

	/** The selected paths, as the source tree shows them: whether the path is chosen. */
	public boolean isIncluded(String path) {
		return isSelectedPath(path);
	}

	/** Whether something under the path is chosen otherwise than the path itself. */
	public boolean isExcluded(String path) {
		// A chosen path is checked for deselections below it, an unchosen one for selections below
		// it.
		return isSelectedPath(path) ? containsBelow(deselectedPaths, path) : containsSelectedPath(path);
	}

	/** Whether the set always backs up something at or under the file, whatever is selected. */
	public boolean containsIncludedFiles(File file) {
		for (int i = 0; i < inclusionList.size(); i++) {
			// The argument order is the reverse of isSelectedPath: here the inclusion entry must
			// lie at or under the file.
			if (PathUtil.isUnder((String) inclusionList.get(i), file.getAbsolutePath()))
				return true;
		}
		return false;
	}

	/** Chooses the path with all it holds. */
	public void selectItem(Object item) {
		String path = (String) item;
		// Entries at or under the path, the path itself included, go first, so the new choice
		// alone decides the subtree. It is added only if no folder above already selects it.
		clearBelow(path);
		if (!isSelectedPath(path))
			selectedPaths.add(path);
	}

	/** Leaves the path with all it holds out. */
	public void deselectItem(Object item) {
		String path = (String) item;
		clearBelow(path);
		// A deselection is recorded only when something above would still select the path.
		// Otherwise clearing below is enough.
		if (isSelectedPath(path))
			deselectedPaths.add(path);
	}

	/** Chooses the path with all it holds, and nothing else. */
	public void selectOnlyItem(Object item) {
		selectedPaths.clear();
		deselectedPaths.clear();
		selectedPaths.add(item);
	}

	private void clearBelow(String path) {
		// Walks backwards so a removal does not shift entries not yet visited.
		for (int i = selectedPaths.size() - 1; i >= 0; i--) {
			if (PathUtil.isUnder((String) selectedPaths.get(i), path))
				selectedPaths.remove(i);
		}
		for (int i = deselectedPaths.size() - 1; i >= 0; i--) {
			if (PathUtil.isUnder((String) deselectedPaths.get(i), path))
				deselectedPaths.remove(i);
		}
	}

	/** The paths the set backs up whatever is selected; a file set has none. */
	public ArrayList getInclusionList() {
		// The live list: changes made by callers change the set.
		return inclusionList;
	}

	/** A network path chosen for backup, which needs the network login. */
	public boolean hasNetworkPath(String path) {
		// The literal is two backslashes, the prefix of a UNC network path.
		return path.startsWith("\\\\") && isSelectedPath(path);
	}

	/**
	 * Whether the set's filters leave the file or folder in the backup: the first filter that
	 * applies to it decides, and a path no filter applies to stays in.
	 */
	public boolean isIncluded(String path, boolean directory) {
		for (int i = 0; i < filters.size(); i++) {
			// A null answer means the filter does not apply, and the next one is asked.
			Boolean included = ((PathUtil) filters.get(i)).isIncluded(path, directory);
			if (included != null)
				return included.booleanValue();
		}
		return true;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDbServer() {
		return dbServer;
	}

	public void setDbServer(String dbServer) {
		this.dbServer = dbServer;
	}

	public String getDbUser() {
		return dbUser;
	}

	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	/** An Oracle set's database folder is the file name in this directory. */
	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The notes.ini file a Lotus set backs up too, or "" for none. */
	public String getNotesIniPath() {
		return notesIniPath;
	}

	public void setNotesIniPath(String notesIniPath) {
		this.notesIniPath = notesIniPath;
	}

	/** How the Oracle server is reached: its protocol, port and login timeout. */
	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public ArrayList getFilters() {
		return filters;
	}

	public void setFilters(ArrayList filters) {
		this.filters = filters;
	}

	public ArrayList getPreCommands() {
		return preCommands;
	}

	public void setPreCommands(ArrayList preCommands) {
		this.preCommands = preCommands;
	}

	public ArrayList getPostCommands() {
		return postCommands;
	}

	public void setPostCommands(ArrayList postCommands) {
		this.postCommands = postCommands;
	}

	public EncryptionKey getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(EncryptionKey encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public ArrayList getSchedules() {
		return schedules;
	}

	public void setSchedules(ArrayList schedules) {
		this.schedules = schedules;
	}

	public ArrayList getSelectedPaths() {
		return selectedPaths;
	}

	public void setSelectedPaths(ArrayList selectedPaths) {
		this.selectedPaths = selectedPaths;
	}

	public ArrayList getDeselectedPaths() {
		return deselectedPaths;
	}

	public void setDeselectedPaths(ArrayList deselectedPaths) {
		this.deselectedPaths = deselectedPaths;
	}

	public String getNetworkUser() {
		return networkUser;
	}

	public void setNetworkUser(String networkUser) {
		this.networkUser = networkUser;
	}

	public String getNetworkPassword() {
		return networkPassword;
	}

	public void setNetworkPassword(String networkPassword) {
		this.networkPassword = networkPassword;
	}

	public boolean isSystemStateSelected() {
		return systemStateSelected;
	}

	public void setSystemStateSelected(boolean systemStateSelected) {
		this.systemStateSelected = systemStateSelected;
	}

	/** The folder the set's work files are kept in while it is backed up. */
	public String getTempDir() {
		return tempDir;
	}

	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}

	/** The folder of the set's work files: its id under the temporary folder. */
	public File getWorkingDir() {
		// new File(String, String) throws NullPointerException when the id is still null.
		return new File(getTempDir(), getId());
	}

	/** The paths chosen for backup; the walk starts from each. */
	public ArrayList getSelectedSourceList() {
		return selectedPaths;
	}

	/** Whether the set is backed up from a Windows shadow copy of its volumes. */
	public boolean isShadowCopyEnabled() {
		return shadowCopyEnabled;
	}

	/** Whether the path is the root of its file system. */
	public boolean isVolumeRoot(String path) {
		// getParentFile is null for a root such as "/" or "C:\", and also for a one-name relative
		// path.
		return new File(path).getParentFile() == null;
	}

	/** Whether the path is a Windows drive, as "C:" or "C:\\". */
	public boolean isDriveRoot(String path) {
		// The whole string must match, so "C:\data" is not a drive root.
		return path.matches("[A-Za-z]:\\\\?");
	}

	/** Whether another file system is mounted on the folder. */
	public boolean isMountPoint(File dir) {
		try {
			// A folder whose file store differs from its parent's counts as a mount point. A root
			// has no parent and gives false.
			return dir.getParentFile() != null && !java.nio.file.Files.getFileStore(dir.toPath())
					.equals(java.nio.file.Files.getFileStore(dir.getParentFile().toPath()));
		} catch (java.io.IOException e) {
			// A missing or unreadable folder counts as no mount point.
			return false;
		}
	}

	/** Whether a symbolic link to a folder is walked into; else it is kept as a link. */
	public boolean isFollowSymbolicLinks() {
		return false;
	}

	public long getLastBackupTime() {
		return lastBackupTime;
	}

	public void setLastBackupTime(long lastBackupTime) {
		this.lastBackupTime = lastBackupTime;
	}

	public ExtraLocalSettings getExtraLocalSettings() {
		return extraLocalSettings;
	}

	public void setExtraLocalSettings(ExtraLocalSettings extraLocalSettings) {
		this.extraLocalSettings = extraLocalSettings;
	}

	public long getMinDeltaFileSize() {
		return minDeltaFileSize;
	}

	public void setMinDeltaFileSize(long minDeltaFileSize) {
		this.minDeltaFileSize = minDeltaFileSize;
	}

	public int getMaxDeltaCount() {
		return maxDeltaCount;
	}

	public void setMaxDeltaCount(int maxDeltaCount) {
		this.maxDeltaCount = maxDeltaCount;
	}

	public int getMaxDeltaRatio() {
		return maxDeltaRatio;
	}

	public void setMaxDeltaRatio(int maxDeltaRatio) {
		this.maxDeltaRatio = maxDeltaRatio;
	}

	public String getDeltaType() {
		return deltaType;
	}

	public void setDeltaType(String deltaType) {
		this.deltaType = deltaType;
	}

	/** Whether an updated file is sent as the blocks that changed since its last version. */
	public boolean isDeltaEnabled() {
		return deltaEnabled;
	}

	public void setDeltaEnabled(boolean deltaEnabled) {
		this.deltaEnabled = deltaEnabled;
	}

	/** The set's name on the backup server: its id. */
	public String getSourceName() {
		return getId();
	}

	/** The folder the trees of a run are kept in. */
	public String getStorePath() {
		return getWorkingDir().getPath();
	}

	public ArrayList getSourcePaths() {
		return selectedPaths;
	}

	/** The bytes of a batch sent to the backup server. */
	public long getBlockSize() {
		// 1024 * 1024 = 1,048,576 bytes.
		return 1024 * 1024;
	}

	/** The smallest buffer a file is read with; -1 lets the file's size decide. */
	public int getMinTransferSize() {
		return -1;
	}

	/** The work file the checksum of a file is written to. */
	public File getChecksumFile(String name) {
		return new File(new File(getWorkingDir(), "checksum"), name);
	}

	/** The work file the delta of a file is written to. */
	public File getDeltaFile(String name) {
		return new File(new File(getWorkingDir(), "delta"), name);
	}

	/** How the set's files are stored on the backup server. */
	public CipherProvider getCodec() {
		// Built from the current key on every call, so a replaced key applies to the next reader
		// opened.
		return new CipherProvider(encryptionKey.getKey());
	}

	public ByteReader openReader(String fileName, long length) throws java.io.IOException,
			java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException, java.security.InvalidKeyException {
		return getCodec().openReader(fileName, length);
	}

	public ByteReader openChecksumReader(String fileName, long length, java.io.DataOutputStream out, int bufferSize)
			throws java.io.IOException, java.security.NoSuchAlgorithmException, javax.crypto.NoSuchPaddingException,
			java.security.InvalidKeyException {
		return getCodec().openChecksumReader(fileName, length, out, bufferSize);
	}

	private File ipcDir() {
		// Keyed by the set's name, not its id: renaming a set moves its lock and interrupt files.
		return new File(new File(ContextFactory.getContext().getDataDir(), "ipc" + File.separator + "BackupSet"), getName());
	}

	/** The file a run of the set keeps fresh while it runs. */
	public File getBackupLockFile() {
		return new File(ipcDir(), "running");
	}

	/** The file that stops a run of the set; its first line says who stops it. */
	public File getInterruptFile() {
		return new File(ipcDir(), "interrupt");
	}

	/**
	 * Whether the files the set sends are work files its backup made in its working folder (a
	 * MySQL or SQL Server dump, an Exchange or System State spool), deleted once backed up; the
	 * files of the other types are the user's own.
	 */
	public boolean isDeleteTempFile() {
		// Lotus, Oracle, Exchange Mail and file sets are not in this list, so their files are
		// never treated as work files.
		return MYSQL.equals(type) || MSSQL.equals(type) || EXCHANGE_SERVER.equals(type) || SYSTEM_STATE.equals(type);
	}
}
