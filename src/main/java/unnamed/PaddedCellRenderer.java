/*
 * Renders result-table cells as plain labels with no icon, four pixels of side padding and a
 * tooltip repeating the cell text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PaddedCellRenderer extends DefaultTableCellRenderer {
	private final ResultTable resultTable;

	public PaddedCellRenderer(ResultTable resultTable) {
		this.resultTable = resultTable;
	}

	public PaddedCellRenderer(ResultTable resultTable, int alignment) {
		this(resultTable);
		setHorizontalAlignment(alignment);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The font comes from the ResultTable's own table field, not from the table passed in.
		label.setFont(this.resultTable.table.getFont());
		label.setIcon(null);
		label.setToolTipText(label.getText());
		label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		return label;
	}
}
