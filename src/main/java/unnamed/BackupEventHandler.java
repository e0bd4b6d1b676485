package unnamed;

/**
 * Writes an Exchange backup's log lines to its job log, and marks the backup cancelled when it is
 * stopped.
 */
class BackupEventHandler extends ActivityAdapter {
	private final ExchangeBackupTask owner;

	BackupEventHandler(ExchangeBackupTask owner) {
		this.owner = owner;
	}

	public final void doLogInfo(ActivityEvent e) {
		ExchangeBackupTask.getLogger(owner).logInfo(e.toString());
	}

	public final void doLogWarn(ActivityEvent e) {
		ExchangeBackupTask.getLogger(owner).logWarn(e.toString());
	}

	public final void doLogError(ActivityEvent e) {
		Object data = e.getData();
		// Exception data logs only its message. Other data logs its text form, which is "null"
		// when there is no data.
		ExchangeBackupTask.getLogger(owner).logError(data instanceof Exception ? ((Exception) data).getMessage() : e.toString());
	}

	public final void onUserStop(ActivityEvent e) {
		// User, scheduler and system stops all mark the task cancelled in the same way.
		ExchangeBackupTask.setCancelled(owner, true);
	}

	public final void onSchedulerStop(ActivityEvent e) {
		ExchangeBackupTask.setCancelled(owner, true);
	}

	public final void onSystemErrorStop(ActivityEvent e) {
		ExchangeBackupTask.setCancelled(owner, true);
	}
}
