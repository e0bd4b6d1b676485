/*
 * Keeps a progress monitor's handlers in step with an index: added or removed items go to the
 * monitor only when they are ProgressHandler instances, and other items are ignored.
 */
package unnamed;

class IndexItemListener extends IndexAdapter {

	private final ProgressMonitor owner;

	IndexItemListener(ProgressMonitor monitor) {
		owner = monitor;
	}

	public final void onItemAdded(IndexEvent indexevent) {
		Object obj = indexevent.getItem();

		if (obj instanceof ProgressHandler)
			owner.addHandler((ProgressHandler)obj);
	}

	public final void onItemRemoved(IndexEvent indexevent) {
		Object obj = indexevent.getItem();

		if (obj instanceof ProgressHandler)
			owner.removeHandler((ProgressHandler)obj);
	}
}
