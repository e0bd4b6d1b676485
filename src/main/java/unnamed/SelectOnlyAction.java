package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects only the node the popup menu was opened on.
 */
class SelectOnlyAction extends AbstractAction {
	private final SelectableTreePanel tree;

	SelectOnlyAction(SelectableTreePanel owner, String name) {
		super(name);
		tree = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		// Acts on the node the menu was opened on, taken from the event.
		tree.selectOnlyNode(NodePopupMenu.getTargetNode(e));
	}
}
