/*
 * A base for listeners such as BackupEventHandler, which extends it and fills in only the log and
 * stop callbacks. Any event it leaves alone is ignored.
 */
package unnamed;

/**
 * A LogEventListener that does nothing; a listener overrides the events it handles.
 */
public class ActivityAdapter implements LogEventListener {
	public void doLogInfo(ActivityEvent event) {
	}

	public void doLogWarn(ActivityEvent event) {
	}

	public void doLogError(ActivityEvent event) {
	}

	public void reportInfo(ActivityEvent event) {
	}

	public void reportWarning(ActivityEvent event) {
	}

	public void reportError(ActivityEvent event) {
	}

	public void logException(ActivityEvent event) {
	}

	/**
	 * The stop callbacks receive a finished run or an interruption; BackupSetEvent's
	 * fireCompletedEvent and fireInterrupted methods reach them.
	 */
	public void onStopSuccess(ActivityEvent event) {
	}

	public void onUserStop(ActivityEvent event) {
	}

	public void onSchedulerStop(ActivityEvent event) {
	}

	public void onSystemErrorStop(ActivityEvent event) {
	}

	public void onCustomStop(ActivityEvent event) {
	}

	public void onQuotaExceededStop(ActivityEvent event) {
	}

	public void onNoMoreRequest(ActivityEvent event) {
	}

	public void onStartSnapShot(ActivityEvent event) {
	}

	public void onFSError(ActivityEvent event) {
	}

	public void onShowLocalCurrentStatus(ActivityEvent event) {
	}

	public void onShowMainWindowStatus(ActivityEvent event) {
	}
}
