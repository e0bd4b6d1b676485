package unnamed;

import javax.swing.tree.TreeModel;

/**
 * The model of a TreeTable: a tree whose nodes also have a value in each column. The first
 * column, of this type, shows the tree.
 */
public interface TreeTableModel extends TreeModel {
	int getColumnCount();

	String getColumnName(int column);

	/**
	 * A column that reports TreeTableModel.class is the one TreeTable draws the tree in.
	 */
	Class getColumnClass(int column);

	Object getValueAt(Object node, int column);

	boolean isCellEditable(Object node, int column);

	void setValueAt(Object value, Object node, int column);
}
