package unnamed;

import java.util.ArrayList;

/**
 * Tells the command panel's listeners that a command was added or edited.
 */
public class Broadcaster {
	private final ArrayList listeners = new ArrayList();

	public final void addListener(CmdChangeListener listener) {
		listeners.add(listener);
	}

	public final void fireAdded() {
		// Listeners hear events in the order they were added. One added twice hears each event
		// twice, and one that throws stops the rest.
		for (int i = 0; i < listeners.size(); i++)
			((CmdChangeListener) listeners.get(i)).itemAdded();
	}

	public final void fireChanged() {
		for (int i = 0; i < listeners.size(); i++)
			((CmdChangeListener) listeners.get(i)).itemChanged();
	}
}
