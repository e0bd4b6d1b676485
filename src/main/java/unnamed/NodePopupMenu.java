package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * The popup menu of a tree node; its actions act on the node it was opened on.
 */
public class NodePopupMenu extends JPopupMenu {
	private TreeNode targetNode;

	public final void setNode(TreeNode node) {
		// Set before the menu is shown, so its actions act on that node.
		targetNode = node;
	}

	public final TreeNode getTargetNode() {
		return targetNode;
	}

	/** The node of the menu whose item sent the event. */
	static TreeNode getTargetNode(ActionEvent event) {
		// Works only for items added directly to a NodePopupMenu; any other parent throws
		// ClassCastException.
		return ((NodePopupMenu) ((Component) event.getSource()).getParent()).getTargetNode();
	}
}
