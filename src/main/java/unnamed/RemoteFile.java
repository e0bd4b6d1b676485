package unnamed;

import java.util.Map;

/**
 * The backup server's list of the user's backup sets: the id of each by its name.
 */
public class RemoteFile {
	/**
	 * Set name to id. findSet casts each value to String.
	 */
	private final Map setIds;
	private final String server;

	public RemoteFile(Map setIds, String server) {
		this.setIds = setIds;
		this.server = server;
	}

	/** The id of the set, or null if the server lacks it. */
	public String findSet(String name) {
		return (String) setIds.get(name);
	}

	/** The server keeps no session between requests, so there is no session id. */
	public String getSessionId() {
		return "";
	}

	/** The server's host, the part of host:port before the colon. */
	public String getHost() {
		// The server text must hold a colon. For example, "host:8080" gives "host". The last colon
		// is used, so earlier colons stay in the host.
		return server.substring(0, server.lastIndexOf(':'));
	}

	public String getPort() {
		// "host:8080" gives "8080", kept as text.
		return server.substring(server.lastIndexOf(':') + 1);
	}
}
