package unnamed;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * A table whose first column shows a tree: a row per visible node, the other columns the node's
 * values in the model.
 */
public class TreeTable extends JTable {
	private final TreeRenderer tree = new TreeRenderer();

	public TreeTable() {
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		setShowGrid(false);
		// Columns whose class is TreeTableModel are drawn by the tree.
		setDefaultRenderer(TreeTableModel.class, tree);
	}

	public JTree getTree() {
		return tree;
	}

	public void setTreeTableModel(TreeTableModel model) {
		tree.setModel(model);
		setModel(new TreeTableModelAdapter(model, tree));
		// Tree rows must match table rows in height for the shift in paint to line up.
		tree.setRowHeight(getRowHeight());
	}

	public void setTreeCellRenderer(TreeCellRenderer renderer) {
		tree.setCellRenderer(renderer);
	}

	/** The tree, painted one row at a time into the first column's cells. */
	private class TreeRenderer extends JTree implements TableCellRenderer {
		private int row;

		public void setBounds(int x, int y, int w, int h) {
			// The renderer is as tall as the whole table and starts at its top, so every tree row
			// can be painted.
			super.setBounds(x, 0, w, TreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// Shifting up by the row's offset puts that row in the cell: row 3 at height 16 moves
			// up 48 pixels.
			g.translate(0, -row * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
				boolean focus, int row, int column) {
			setBackground(selected ? table.getSelectionBackground() : table.getBackground());
			this.row = row;
			return this;
		}
	}
}
