package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Lets the decrypt dialog follow what is typed in its path field. */
class PathKeyListener extends KeyAdapter {
	private final DecryptDialog dialog;

	PathKeyListener(DecryptDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * On key release the field already holds the typed character.
	 */
	public void keyReleased(KeyEvent e) {
		dialog.onPathKeyReleased(e);
	}
}
