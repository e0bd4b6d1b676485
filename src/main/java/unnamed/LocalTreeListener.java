package unnamed;

/**
 * Cancels the extra copy's tree build when the job is stopped, whoever stops it.
 */
class LocalTreeListener extends ActivityAdapter {
	private final LocalFileTree owner;

	LocalTreeListener(LocalFileTree owner) {
		this.owner = owner;
	}

	/**
	 * setCancelled2 is static, so it is not tied to owner; all four kinds of stop set it the same
	 * way.
	 */
	public final void onUserStop(ActivityEvent e) {
		LocalFileTree.setCancelled2(true);
	}

	public final void onSchedulerStop(ActivityEvent e) {
		LocalFileTree.setCancelled2(true);
	}

	public final void onSystemErrorStop(ActivityEvent e) {
		LocalFileTree.setCancelled2(true);
	}

	public final void onCustomStop(ActivityEvent e) {
		LocalFileTree.setCancelled2(true);
	}
}
