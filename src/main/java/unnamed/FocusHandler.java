package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Passes the panel's focus on to its tree.
 */
class FocusHandler extends FocusAdapter {
	private final BackupSetPanel owner;

	FocusHandler(BackupSetPanel owner) {
		this.owner = owner;
	}

	public final void focusGained(FocusEvent event) {
		// Whenever the panel gains focus, it moves to the tree.
		owner.tree.requestFocus();
	}
}
