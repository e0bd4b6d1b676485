/*
 * Builds the stored file name of a log-info entry by appending its entry id to a fixed prefix
 * under the log path.
 */
package unnamed;

public class LogInfoEntry extends LogEntryBase {
	private static final String LOG_PREFIX = Constants.LOG_PATH + "LogInfo." + "obc";

	public LogInfoEntry(String id, String path, String name, String key, String arg2, Context context)
	{
		super(id, path, name, key, arg2, context);
	}

	public final String getFileName() {
		return LOG_PREFIX + getEntryId();
	}
}
