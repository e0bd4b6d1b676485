package unnamed;

/**
 * Any added, removed, updated or changed activity marks the restore view as modified.
 */
class StateListener extends ActivityAdapter {
	private final RestoreView view;

	StateListener(RestoreView view)
	{
		this.view = view;
	}

	public final void onUserStop(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}

	public final void onSchedulerStop(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}

	public final void onSystemErrorStop(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}

	public final void onCustomStop(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}
}
