package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deselects the node the popup menu was opened on.
 */
class DeselectAction extends AbstractAction {
	private final SelectableTreePanel tree;

	DeselectAction(SelectableTreePanel owner, String name) {
		super(name);
		tree = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// The node is the one the popup was opened on, not the tree's current selection.
		tree.deselectNode(NodePopupMenu.getTargetNode(e));
	}
}
