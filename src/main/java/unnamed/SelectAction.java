package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects the node the popup menu was opened on.
 */
class SelectAction extends AbstractAction {
	private final SelectableTreePanel tree;

	SelectAction(SelectableTreePanel owner, String name) {
		super(name);
		tree = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// Acts on the node the menu was opened on, taken from the event, not on the tree's
		// selection.
		tree.selectNode(NodePopupMenu.getTargetNode(e));
	}
}
