/*
 * One panel paints every row of the tree. Each call resets a check box and a label from the node
 * and returns the same panel. Selection colours come from the look and feel, and folder icons come
 * from SelectableTreePanel when a node has no icon of its own.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Shows a node of a backup-source tree with a check box for its selection state before its icon
 * and name: ticked when chosen, ticked and grey when only part of it is chosen.
 */
class SelectableTreeCellRenderer extends JPanel implements TreeCellRenderer {
	private final SelectableTreePanel owner;
	private final JCheckBox check = new JCheckBox();
	private final JLabel label = new JLabel();

	SelectableTreeCellRenderer(SelectableTreePanel owner) {
		super(new BorderLayout(2, 0));
		this.owner = owner;
		setOpaque(false);
		check.setOpaque(false);
		check.setBorder(BorderFactory.createEmptyBorder());
		// The label is opaque so its background shows the row highlight, while the panel and the
		// box stay transparent.
		label.setOpaque(true);
		label.setFont(FontSetup.DEFAULT_FONT);
		add(check, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		label.setText(String.valueOf(value));
		label.setBackground(selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground());
		label.setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
		if (value instanceof BackupTreeNode) {
			BackupTreeNode node = (BackupTreeNode) value;
			label.setIcon(node.getIcon() != null ? node.getIcon()
					: expanded ? SelectableTreePanel.dirOpenIcon : SelectableTreePanel.dirClosedIcon);
			// State 0 leaves the box unticked and any other state ticks it. The box is enabled
			// only for 0 or 1, so any other state shows ticked and greyed.
			int state = node.getSelectionState();
			check.setSelected(state != 0);
			check.setEnabled(state == 0 || state == 1);
			// Only file nodes can hide the box, when they are not selectable; every other node
			// shows it.
			check.setVisible(!(node instanceof FileTreeNode) || ((FileTreeNode) node).isSelectable());
			label.setEnabled(node.isEnabled());
		}
		return this;
	}
}
