package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The databases of a backup set's MySQL server, read over JDBC, and their dumps in the set's
 * working folder. The server is host or host:port (3306 by default); its own schemas are left out.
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
		// The host goes into the URL as given, so a host:port value reaches the driver whole.
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://" + host + "/", user, password);
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery("SHOW DATABASES")) {
			while (result.next()) {
				String name = result.getString(1);
				// Only these two names are dropped, in any case; other schemas of the server stay
				// in the list.
				if (!"information_schema".equalsIgnoreCase(name) && !"performance_schema".equalsIgnoreCase(name))
					names.add(name);
			}
		}
		return names;
	}

	/**
	 * The walk of a backup: each database of the set that is ticked is dumped into the working
	 * folder with the server's dump program and recorded in the node as MySQL/name.sql.
	 */
	public final void dumpDatabases(FileSource node) throws IOException {
		try {
			for (Object name : listDatabases()) {
				// MySQL/name, in the platform's separator, is the path the set's selection ticks;
				// the entry in the node adds .sql to it.
				String path = new File("MySQL", (String) name).getPath();
				if (backupSet.isSelectedPath(path))
					node.putEntry(new LocalFileSource(dump((String) name), path + ".sql"));
			}
		} catch (SQLException | InterruptedException e) {
			// Both failures leave as an IOException with the cause kept, since the walk may throw
			// only that.
			throw new IOException(e.getMessage(), e);
		}
	}

	private File dump(String database) throws IOException, InterruptedException {
		File file = new File(saveDir, database + ".sql");
		// The working folder may not exist yet.
		file.getParentFile().mkdirs();
		event.fireLogInfoEvent(Context.getResources().format("BS_DUMP_DATABASE", database));
		// With no colon the port is 3306; "db:3307" gives --host=db and --port=3307.
		int colon = host.indexOf(':');
		ProcessBuilder dump = new ProcessBuilder("mysqldump", "--host=" + (colon < 0 ? host : host.substring(0, colon)),
				"--port=" + (colon < 0 ? "3306" : host.substring(colon + 1)), "--user=" + user,
				"--result-file=" + file.getPath(), database).redirectErrorStream(true);
		// mysqldump reads MYSQL_PWD, so the password is not among the process arguments.
		dump.environment().put("MYSQL_PWD", password);
		Process process = dump.start();
		// Errors are merged into this output. It is read to the end before waitFor so that the
		// child cannot block on a full pipe, and it becomes the message on failure.
		String output = new String(process.getInputStream().readAllBytes()).trim();
		if (process.waitFor() != 0)
			throw new IOException(output);
		return file;
	}
}
