package unnamed;

import java.util.ArrayList;
import java.util.EventListener;

/** Tells the decrypt's listeners what it does: its messages, the current file and its progress. */
public class ProgressReporter {
	private final ArrayList listeners = new ArrayList();

	/** A listener that is no DecryptListener is kept but hears nothing. */
	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	private interface Call {
		void fire(DecryptListener l, ActivityEvent e);
	}

	private void fire(Call call, Object data) {
		// All listeners of one call get the same event object.
		ActivityEvent e = new ActivityEvent(this, data);
		// A copy is walked, so a listener may add or remove listeners while an event is fired.
		for (Object l : new ArrayList(listeners))
			if (l instanceof DecryptListener)
				call.fire((DecryptListener) l, e);
	}

	public void logStart(String message) {
		fire(DecryptListener::doStartDecrypt, message);
	}

	public void logFinish(String message) {
		// Finishing and stopping fire the same doStopDecrypt, so listeners cannot tell them apart.
		fire(DecryptListener::doStopDecrypt, message);
	}

	public void log(String message) {
		fire(DecryptListener::doShowStatus, message);
	}

	public void log(Exception e) {
		log(e.getMessage());
	}

	public void showMessage(String message) {
		log(message);
	}

	public void reportName(String path) {
		fire(DecryptListener::doSetCurrentFilename, path);
	}

	public void reportSize(Long size) {
		fire(DecryptListener::doSetCurrentFileSize, size);
	}

	public void reportPath(String path) {
		fire(DecryptListener::doSetSaveTo, path);
	}

	/** Asks the running decrypt to stop. */
	public void stop(String message) {
		fire(DecryptListener::doStopDecrypt, message);
	}

	/** A file decrypted: its path and size. */
	public void fileRestored(String[] row) {
		// doFileDecrypted carries a String[] here and a String in reportRestored, so listeners
		// must handle both.
		fire(DecryptListener::doFileDecrypted, row);
	}

	public void reportRestored(String path) {
		fire(DecryptListener::doFileDecrypted, path);
	}

	public void reportFileCount(Long count) {
		fire(DecryptListener::doSetTotalFileCount, count);
	}

	public void setProgress(Long done) {
		fire(DecryptListener::doSetCurrentProgress, done);
	}
}
