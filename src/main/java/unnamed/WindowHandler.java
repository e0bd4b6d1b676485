package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the closing of the window on to the owning frame.
 */
class WindowHandler extends WindowAdapter {
	private final BackupManagerFrame owner;

	WindowHandler(BackupManagerFrame owner) {
		this.owner = owner;
	}

	public final void windowClosing(WindowEvent event) {
		// Only closing is passed on; other window events are ignored here.
		owner.handleWindowClosing(event);
	}
}
