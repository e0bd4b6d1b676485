package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Clicks in the tree column of an Exchange tree table: left of a node opens or closes it, on its
 * check box chooses it or leaves it out.
 */
class TreeTableMouseListener extends MouseAdapter {
	private final ExchangeTreePanel panel;

	TreeTableMouseListener(ExchangeTreePanel panel) {
		this.panel = panel;
	}

	public final void mouseReleased(MouseEvent event) {
		int row = panel.treeTable.rowAtPoint(event.getPoint());
		// Only clicks on a row in the tree column count.
		if (row < 0 || panel.treeTable.columnAtPoint(event.getPoint()) != 0)
			return;
		JTree tree = panel.treeTable.getTree();
		TreePath path = tree.getPathForRow(row);
		Rectangle bounds = tree.getRowBounds(row);
		// The area left of the node's bounds holds its expand handle.
		if (event.getX() < bounds.x) {
			if (tree.isExpanded(path))
				tree.collapsePath(path);
			else
				tree.expandPath(path);
		} else if (event.getX() < bounds.x + 16) {
			BackupTreeNode node = (BackupTreeNode) path.getLastPathComponent();
			// A node in state 1 is deselected; any other state selects it.
			if (node.getSelectionState() == 1)
				panel.deselectNode(node);
			else
				panel.selectNode(node);
		}
	}
}
