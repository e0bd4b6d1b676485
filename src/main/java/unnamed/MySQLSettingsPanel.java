package unnamed;

/**
 * The settings of a MySQL backup set: the database server and its login, as for SQL Server.
 */
public class MySQLSettingsPanel extends MsSqlSettingsPanel {
	public MySQLSettingsPanel(BackupSet backupSet) {
		super(backupSet);
		// Only the border title differs from the parent panel.
		mssqlBorder.setTitle("MySQL");
	}
}
