/*
 * Holds a read-only two-column table in a scroll pane. Callers append rows of path and size
 * through addRow, and both columns use padded renderers, with the size column right-aligned.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/** The files a decrypt has written, a row each: the path and the size. */
public class ResultTable extends JPanel {
	private final DefaultTableModel model = new DefaultTableModel(
			new String[] { UIRes.MESSAGES.getString("DECRYPT_MGR_FILE_DECRYPTED"), UIRes.MESSAGES.getString("F_SIZE") }, 0) {
		// Every cell refuses edits, so rows change only through addRow.
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	final JTable table = new JTable(model);

	public ResultTable() {
		super(new BorderLayout());
		table.getColumnModel().getColumn(0).setCellRenderer(new PaddedCellRenderer(this));
		table.getColumnModel().getColumn(1).setCellRenderer(new PaddedCellRenderer(this, SwingConstants.RIGHT));
		// Only the path column gets a wider preferred width; the size column keeps the default.
		table.getColumnModel().getColumn(0).setPreferredWidth(450);
		add(new JScrollPane(table));
	}

	public void addRow(String[] row) {
		model.addRow(row);
	}
}
