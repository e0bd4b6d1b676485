package unnamed;

/**
 * Passes the filter list's events on to the owning FilterTree: opened is a filter added, closed
 * a filter edited. The event argument is ignored.
 */
class ClientEventListener implements EventHandler {
	private final FilterTree owner;

	ClientEventListener(FilterTree filterTree)
	{
		owner = filterTree;
	}

	public final void onOpened(IndexEvent event) {
		owner.onFilterAdded();
	}

	public final void onClosed(IndexEvent event) {
		owner.refreshSelectedFilter();
	}

} // ClientEventListener
