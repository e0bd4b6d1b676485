package unnamed;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Shows the panel of the node selected in the backup tree.
 */
class TreeSelectionHandler implements TreeSelectionListener {
	private final BackupSetPanel owner;

	TreeSelectionHandler(BackupSetPanel owner) {
		this.owner = owner;
	}

	public final void valueChanged(TreeSelectionEvent event) {
		// When the selection is cleared, the node passed on is null.
		owner.controller.showNode((ProfileNode) owner.tree.getLastSelectedPathComponent());
	}
}
