package unnamed;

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
}
