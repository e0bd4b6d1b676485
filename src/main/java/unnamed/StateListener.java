/*
 * Listens to activity events for a BackupSetCmd and sets its stopped flag through a static setter;
 * other events keep the ActivityAdapter behaviour.
 */
package unnamed;

/**
 * Any of the four stops marks the backup run as stopped.
 */
class StateListener extends ActivityAdapter {
	private final BackupSetCmd view;

	StateListener(BackupSetCmd view)
	{
		this.view = view;
	}

	public final void onUserStop(ActivityEvent event) {
		BackupSetCmd.setStopped(this.view, true);
	}

	public final void onSchedulerStop(ActivityEvent event) {
		BackupSetCmd.setStopped(this.view, true);
	}

	public final void onSystemErrorStop(ActivityEvent event) {
		BackupSetCmd.setStopped(this.view, true);
	}

	public final void onCustomStop(ActivityEvent event) {
		BackupSetCmd.setStopped(this.view, true);
	}
}
