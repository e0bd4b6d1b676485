package unnamed;

import java.util.ArrayList;

/**
 * A backup set of the user's profile: what is backed up, of which type, and how. It is a bean,
 * saved with the profile by its properties.
 */
public class BackupSet {
	/** The types of backup set; a file set is "FILE". */
	public static final String FILE = "FILE";
	public static final String SYSTEM_STATE = "System State";
	public static final String LOTUS_DOMINO = "Lotus Domino";
	public static final String EXCHANGE_SERVER = "Microsoft Exchange Server";
	public static final String EXCHANGE_MAIL = "Microsoft Exchange Mail";
	public static final String MSSQL = "Microsoft SQL Server";
	public static final String MYSQL = "MySQL";
	public static final String ORACLE = "Oracle Database Server";

	private String id;
	private String name;
	private String type = FILE;
	private String dbServer = "";
	private String dbUser = "";
	private String dbPassword = "";
	private ArrayList filters = new ArrayList();
	private ArrayList preCommands = new ArrayList();
	private ArrayList postCommands = new ArrayList();
	private EncryptionKey encryptionKey = new EncryptionKey();
	private ArrayList schedules = new ArrayList();

	/**
	 * Whether the set's filters leave the file or folder in the backup: the first filter that
	 * applies to it decides, and a path no filter applies to stays in.
	 */
	public boolean isIncluded(String path, boolean directory) {
		for (int i = 0; i < filters.size(); i++) {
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
}
