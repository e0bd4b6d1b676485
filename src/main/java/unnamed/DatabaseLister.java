package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The databases of a backup set's MySQL server, read over JDBC. The server is host or host:port
 * (3306 by default); its own schemas are left out.
 */
public class DatabaseLister {
	private final String host;
	private final String user;
	private final String password;
	private final String saveDir;
	private final long time;
	private final BackupSet backupSet;
	private final BackupSetEvent event;

	public DatabaseLister(String host, String user, String password, String saveDir, long time, BackupSet backupSet,
			BackupSetEvent event) {
		this.host = host;
		this.user = user;
		this.password = password;
		this.saveDir = saveDir;
		this.time = time;
		this.backupSet = backupSet;
		this.event = event;
	}

	public final Collection listDatabases() throws SQLException {
		ArrayList names = new ArrayList();
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + host + "/", user, password);
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SHOW DATABASES")) {
			while (result.next()) {
				String name = result.getString(1);
				if (!"information_schema".equalsIgnoreCase(name) && !"performance_schema".equalsIgnoreCase(name))
					names.add(name);
			}
		}
		return names;
	}
}
