/*
 * Fans a restore's progress out to its listeners. Each report method picks one RestoreListener
 * callback and hands it to fire. fire wraps the value in one ActivityEvent, with this handler as
 * its source, and calls that callback on every listener in turn. Messages, warnings, errors, end
 * notices and status texts all arrive as doShowStatus. Only stop also reaches the separate stop
 * handler.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EventListener;

/**
 * Tells a restore's listeners what it does: its messages, the current file and its progress. A
 * stop asked for reaches the restore through its stop handler.
 */
public class JobResultHandler {
	/**
	 * Kept in add order, so listeners are called in the order they were added.
	 */
	private final ArrayList listeners = new ArrayList();
	private RestoreListener stopHandler;

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	public void setStopHandler(RestoreListener stopHandler) {
		this.stopHandler = stopHandler;
	}

	private interface Call {
		void fire(RestoreListener l, ActivityEvent e);
	}

	private void fire(Call call, Object data) {
		ActivityEvent e = new ActivityEvent(this, data);
		// Iterates over a copy so that a listener that adds or removes listeners during a callback
		// does not disturb this loop.
		for (Object l : new ArrayList(listeners))
			call.fire((RestoreListener) l, e);
	}

	/** Asks the running restore to stop. */
	public void stop(String message) {
		// The stop handler, when set, is told first and gets its own event; then the listeners get
		// the same message.
		if (stopHandler != null)
			stopHandler.doStopRestore(new ActivityEvent(this, message));
		fire(RestoreListener::doStopRestore, message);
	}

	public void logStart(String message) {
		fire(RestoreListener::doStartRestore, message);
	}

	public void logEnd(String message) {
		logMessage(message);
	}

	public void logMessage(String message) {
		fire(RestoreListener::doShowStatus, message);
	}

	public void logWarning(String message) {
		logMessage(message);
	}

	public void logError(Exception e) {
		// Only the exception's message is reported, and that message may be null.
		logMessage(e.getMessage());
	}

	public void showStatus(String message) {
		logMessage(message);
	}

	public void setTotalSize(Long size) {
		fire(RestoreListener::doSetTotalSize, size);
	}

	public void setFileCount(Integer count) {
		fire(RestoreListener::doSetTotalFileNo, count);
	}

	public void setCurrentFileIndex(Integer index) {
		fire(RestoreListener::doSetCurrentFileNo, index);
	}

	public void setCurrentSourcePath(String path) {
		fire(RestoreListener::doSetCurrentFilename, path);
	}

	public void setCurrentFilePath(String path) {
		fire(RestoreListener::doSetSaveTo, path);
	}

	public void setCurrentFileSize(Long size) {
		fire(RestoreListener::doSetCurrentFileSize, size);
	}

	/** The bytes of the current file written so far. */
	public void addProgress(Long done) {
		fire(RestoreListener::doSetCurrentDownloadSize, done);
	}

	public void fileRestored(String path) {
		fire(RestoreListener::doFileDownloaded, path);
	}
}
