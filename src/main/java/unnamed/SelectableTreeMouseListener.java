/*
 * Acts on mouse release over the tree's nodes, driving the panel's select and deselect actions,
 * its popup menu and selectNode.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A click on a node's check box selects it; the right button opens the node's menu, which also
 * deselects.
 */
class SelectableTreeMouseListener extends MouseAdapter {
	private final SelectableTreePanel panel;

	SelectableTreeMouseListener(SelectableTreePanel panel) {
		this.panel = panel;
	}

	public final void mouseReleased(MouseEvent event) {
		TreePath path = panel.tree.getPathForLocation(event.getX(), event.getY());
		// Releases off any row, or on a node of another type, are ignored.
		if (path == null || !(path.getLastPathComponent() instanceof BackupTreeNode))
			return;
		BackupTreeNode node = (BackupTreeNode) path.getLastPathComponent();
		int state = node.getSelectionState();
		if (SwingUtilities.isRightMouseButton(event)) {
			// Select is offered unless the state is 1, and deselect unless it is 0.
			panel.selectAction.setEnabled(state != 1);
			panel.deselectAction.setEnabled(state != 0);
			panel.selectMenu.setNode(node);
			panel.selectMenu.show(event.getComponent(), event.getX(), event.getY());
		} else if (event.getX() < panel.tree.getPathBounds(path).x + 16) {
			panel.selectNode(node);
		}
	}
}
