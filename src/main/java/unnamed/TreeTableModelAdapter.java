/*
 * Presents a TreeTableModel as a JTable model. Column count, names and classes come straight from
 * the model, and the rows are the JTree's visible rows, so expanding or collapsing a node changes
 * the row count.
 */
package unnamed;

import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;

/** A TreeTable's rows: the tree's visible nodes, with the model's values in the columns. */
public class TreeTableModelAdapter extends AbstractTableModel {
	private final TreeTableModel model;
	private final JTree tree;

	public TreeTableModelAdapter(TreeTableModel model, JTree tree) {
		this.model = model;
		this.tree = tree;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	/**
	 * Rows use the JTree's numbering, so row must be below getRowCount.
	 */
	public Object nodeForRow(int row) {
		return tree.getPathForRow(row).getLastPathComponent();
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(nodeForRow(row), column);
	}
}
