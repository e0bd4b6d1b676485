package unnamed;

/**
 * The settings of an Oracle backup set: the database server and its login, as for SQL Server.
 */
public class OracleSettingsPanel extends MsSqlSettingsPanel {
	public OracleSettingsPanel(BackupSet backupSet) {
		super(backupSet);
		mssqlBorder.setTitle("Oracle Database Server");
	}
}
