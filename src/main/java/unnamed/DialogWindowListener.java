package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the decrypt dialog's window stops its decrypt first. */
class DialogWindowListener extends WindowAdapter {
	private final DecryptDialog dialog;

	DialogWindowListener(DecryptDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		// The dialog stops the running decrypt before the window closes.
		dialog.onWindowClosing(e);
	}
}
