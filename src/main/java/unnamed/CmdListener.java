package unnamed;

import java.io.File;

/** Hears what a replication sender or receiver does and the errors it meets. */
public interface CmdListener {
	void reportError(Exception e);

	void logException(Exception e);

	void logError(String message);

	void logWarning(String message);

	void logInfo(String message);

	void logDebug(String message);

	/**
	 * These two report by path as text; the calls after them take a File.
	 */
	void notifyDelete(String path);

	void notifyList(String path);

	void startSending(File file);

	void finishSending(File file);

	void onListFiles(File dir);

	void onFirstBlock(File file);

	void onApplyLog(File file);

	void onDeleteFile(File file);
}
