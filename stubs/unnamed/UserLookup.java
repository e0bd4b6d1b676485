package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for an Oracle server, which this machine lacks. It answers from a small settings file
 * (the system property oracle.server, by default oracle-server.properties): "user.NAME=PASSWORD"
 * lines are the logins it takes, and "owner.FILE=OWNER" lines the owners of the database's files.
 * The host, protocol, port and database folder are not used.
 */
public class UserLookup implements UserQuery {
	private final Properties server = new Properties();

	public UserLookup(String serverHost, String userId, String password, String protocol, String port, String path)
			throws Exception {
		try (InputStream in = new FileInputStream(System.getProperty("oracle.server", "oracle-server.properties"))) {
			server.load(in);
		}
		if (!password.equals(server.getProperty("user." + userId)))
			throw new Exception("ORA-01017: invalid username/password; logon denied");
	}

	public Map getOwners() {
		Map owners = new HashMap();
		for (String key : server.stringPropertyNames())
			if (key.startsWith("owner."))
				owners.put(key.substring("owner.".length()), server.getProperty(key));
		return owners;
	}

	public void close() {
	}
}
