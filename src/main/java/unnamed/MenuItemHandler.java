package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the menu items' actions on to the owning frame.
 */
class MenuItemHandler implements ActionListener {
	private final BackupManagerFrame owner;

	MenuItemHandler(BackupManagerFrame owner) {
		this.owner = owner;
	}

	/**
	 * One listener serves all items; the frame tells them apart by the event.
	 */
	public final void actionPerformed(ActionEvent event) {
		owner.handleMenuAction(event);
	}
}
