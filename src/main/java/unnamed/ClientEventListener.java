package unnamed;

/**
 * Passes index open and close events on to the owning FilterTree; the event argument is ignored.
 */
class ClientEventListener implements EventHandler {
	private final FilterTree owner;

	ClientEventListener(FilterTree filterTree)
	{
		owner = filterTree;
	}

	public final void onOpened(IndexEvent event) {
		owner.handleOpened();
	}

	public final void onClosed(IndexEvent event) {
		owner.handleClosed();
	}

} // ClientEventListener
