package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes the change of tab on to the owning frame.
 */
class TabChangeHandler implements ChangeListener {
	private final BackupManagerFrame owner;

	TabChangeHandler(BackupManagerFrame owner) {
		this.owner = owner;
	}

	public final void stateChanged(ChangeEvent event) {
		// Every change of tab reaches the frame, including one made in code.
		owner.handleTabChanged(event);
	}
}
