/*
 * Reads the selected node from the owning panel, asks the user to confirm with the set's name, and
 * deletes the set by that name.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the backup set selected in the tree, once the user confirms.
 */
class DeleteActionHandler implements ActionListener {
	private final BackupSetPanel owner;

	DeleteActionHandler(BackupSetPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		ProfileNode node = BackupSetPanel.accessSelectedNode(owner);
		// Returns on no selection or on any type but 100, so the BackupSet cast below runs only
		// for type-100 nodes.
		if (node == null || node.getType() != 100)
			return;
		String name = ((BackupSet) node.getUserObject()).getName();
		if (Cache.showConfirmDialog(UIRes.MESSAGES.format("M_INF_CONFIRM_DEL", name),
				UIRes.MESSAGES.format("T_CONFIRM_DEL", UIRes.MESSAGES.getString("C_BSET"))) == 0)
			Cache.deleteBackupSet(name);
	}
}
