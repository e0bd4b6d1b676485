package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the toolbar buttons' actions on to the owning frame.
 */
class ButtonHandler implements ActionListener {
	private final BackupManagerFrame owner;

	ButtonHandler(BackupManagerFrame owner) {
		this.owner = owner;
	}

	/**
	 * Every button comes here; the frame tells them apart by the event.
	 */
	public final void actionPerformed(ActionEvent event) {
		owner.handleButtonAction(event);
	}
}
