package unnamed;

/**
 * Aborts the owning comparison when the job is stopped, whoever stops it.
 */
class OwnerDirtyListener extends ActivityAdapter {
	private final FileListComparer owner;

	OwnerDirtyListener(FileListComparer owner) {
		this.owner = owner;
	}

	/**
	 * This only sets the flag, and the comparison must check aborted to end.
	 */
	public final void onUserStop(ActivityEvent e) {
		owner.aborted = true;
	}

	public final void onSchedulerStop(ActivityEvent e) {
		owner.aborted = true;
	}

	public final void onSystemErrorStop(ActivityEvent e) {
		owner.aborted = true;
	}

	public final void onCustomStop(ActivityEvent e) {
		owner.aborted = true;
	}
}
