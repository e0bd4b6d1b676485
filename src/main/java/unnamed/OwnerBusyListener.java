package unnamed;

/**
 * Stops the walk of an Oracle set's database folder when the job is stopped, whoever stops it.
 */
class OwnerBusyListener extends ActivityAdapter {
	private final OracleDbFileTree owner;

	OwnerBusyListener(OracleDbFileTree owner) {
		this.owner = owner;
	}

	/**
	 * setStopped is called on the class, not on the owner, so the stop is not tied to this owner.
	 */
	public final void onUserStop(ActivityEvent e) {
		OracleDbFileTree.setStopped(true);
	}

	public final void onSchedulerStop(ActivityEvent e) {
		OracleDbFileTree.setStopped(true);
	}

	public final void onSystemErrorStop(ActivityEvent e) {
		OracleDbFileTree.setStopped(true);
	}

	public final void onCustomStop(ActivityEvent e) {
		OracleDbFileTree.setStopped(true);
	}
}
