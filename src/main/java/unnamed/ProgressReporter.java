package unnamed;

import java.util.ArrayList;

/** Tells the decrypt's listeners what it does: its messages, the current file and its progress. */
public class ProgressReporter {
	private final ArrayList listeners = new ArrayList();

	public void addListener(DecryptListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DecryptListener listener) {
		listeners.remove(listener);
	}

	private interface Call {
		void fire(DecryptListener l, ActivityEvent e);
	}

	private void fire(Call call, Object data) {
		ActivityEvent e = new ActivityEvent(this, data);
		for (Object l : new ArrayList(listeners))
			call.fire((DecryptListener) l, e);
	}

	public void logStart(String message) {
		fire(DecryptListener::doStartDecrypt, message);
	}

	public void logFinish(String message) {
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
