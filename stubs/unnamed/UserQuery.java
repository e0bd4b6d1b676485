package unnamed;

import java.util.Map;

/**
 * Stand-in for the Oracle server's catalogue query, which this machine has no Oracle server to
 * ask: the owner of each of the database's files, by file name.
 */
public interface UserQuery {
	Map getOwners() throws Exception;

	void close();
}
