package unnamed;

import java.util.Map;

/**
 * The backup server's list of the user's backup sets: the id of each by its name.
 */
public class RemoteFile {
	private final Map setIds;

	public RemoteFile(Map setIds) {
		this.setIds = setIds;
	}

	/** The id of the set, or null if the server lacks it. */
	public String findSet(String name) {
		return (String) setIds.get(name);
	}

	/** The server keeps no session between requests, so there is no session id. */
	public String getSessionId() {
		return "";
	}
}
