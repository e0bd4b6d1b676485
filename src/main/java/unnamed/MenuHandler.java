package unnamed;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Passes the opening of a menu on to the owning frame, which rebuilds it.
 */
class MenuHandler implements MenuListener {
	private final BackupManagerFrame owner;

	MenuHandler(BackupManagerFrame owner) {
		this.owner = owner;
	}

	public final void menuSelected(MenuEvent event) {
		owner.handleMenuSelected(event);
	}

	/**
	 * Only opening a menu matters; closing or cancelling needs no rebuild.
	 */
	public final void menuDeselected(MenuEvent event) {
	}

	public final void menuCanceled(MenuEvent event) {
	}
}
