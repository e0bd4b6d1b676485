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

	public final void onAdded(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}

	public final void onRemoved(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}

	public final void onUpdated(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}

	public final void onChanged(ActivityEvent event) {
		RestoreView.setModified(this.view, true);
	}
}
