package unnamed;

import java.util.ArrayList;

/**
 * Tells the filter list's listeners that a filter was added or edited.
 */
public class FilterListenerList {
	private final ArrayList listeners = new ArrayList();

	public final void addListener(EventHandler listener) {
		listeners.add(listener);
	}

	public final void fireOpened() {
		// Listeners are called in the order added, each with its own event, on the caller's
		// thread.
		for (int i = 0; i < listeners.size(); i++)
			((EventHandler) listeners.get(i)).onOpened(new IndexEvent(this));
	}

	public final void fireClosed() {
		for (int i = 0; i < listeners.size(); i++)
			((EventHandler) listeners.get(i)).onClosed(new IndexEvent(this));
	}
}
