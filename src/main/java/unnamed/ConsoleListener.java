/*
 * Implements CmdListener by printing lines: errors go to standard error prefixed ERROR, warnings,
 * debug and info go to standard output, and each file or path event becomes an info line naming
 * its action.
 */
package unnamed;

import java.io.File;

/** Prints what a replication sender or receiver does, and its errors, to the console. */
public class ConsoleListener implements CmdListener {
	public void reportError(Exception e) {
		logException(e);
	}

	public void logException(Exception e) {
		// Only the message is printed, with no stack trace; a null message prints as "ERROR null".
		logError(e.getMessage());
	}

	public void logError(String message) {
		System.err.println("ERROR " + message);
	}

	public void logWarning(String message) {
		System.out.println("WARNING " + message);
	}

	public void logInfo(String message) {
		System.out.println(message);
	}

	public void logDebug(String message) {
		System.out.println("DEBUG " + message);
	}

	public void notifyDelete(String path) {
		logInfo("Delete " + path);
	}

	public void notifyList(String path) {
		logInfo("List " + path);
	}

	public void startSending(File file) {
		logInfo("Send " + file);
	}

	/**
	 * Prints nothing, so each sent file is logged once, when sending starts.
	 */
	public void finishSending(File file) {
	}

	public void onListFiles(File dir) {
		logInfo("List " + dir);
	}

	public void onFirstBlock(File file) {
		logInfo("Receive " + file);
	}

	public void onApplyLog(File file) {
		logInfo("Apply log " + file);
	}

	public void onDeleteFile(File file) {
		logInfo("Delete " + file);
	}
}
