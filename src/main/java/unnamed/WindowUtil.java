package unnamed;

import java.awt.Window;

/** Placing windows on the screen. */
class WindowUtil {
	static void centerWindow(Window window) {
		// A null component centers the window on the screen.
		window.setLocationRelativeTo(null);
	}
}
