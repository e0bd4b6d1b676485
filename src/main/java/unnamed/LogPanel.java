/*
 * Builds the log tab: three combos choose a backup set, one of its job logs and a type filter, and
 * the table shows the chosen log's lines. Changing the set relists its logs, and changing the log
 * or the filter reloads the lines. The refreshing flag keeps the combos' own events from reloading
 * while they are refilled. Lines are read through BackupJobLogger and drawn by StatusCellRenderer.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * The log tab: the job logs of a backup set, newest first, shown line by line and filtered by
 * type.
 */
public class LogPanel extends BasePanel {
	/** The values of the type column; any other type shows as an error. */
	static final String INFO = "[info]";
	static final String WARN = "[warn]";
	/**
	 * Indexed by typeBox's selected index, so its order must match the combo's entries; the empty
	 * first entry means no type filter.
	 */
	private static final String[] FILTERS = { "", INFO, WARN, "[erro]" };

	private final JComboBox setBox = new JComboBox();
	private final JComboBox logBox = new JComboBox();
	private final JComboBox typeBox = new JComboBox(new String[] { "", UIRes.MESSAGES.getString("V_INFO"),
			UIRes.MESSAGES.getString("V_WARN"), UIRes.MESSAGES.getString("V_ERRO") });
	private final DefaultTableModel model = new DefaultTableModel(new String[] { UIRes.MESSAGES.getString("T_TYPE"),
			UIRes.MESSAGES.getString("F_TIME"), UIRes.MESSAGES.getString("C_LOG") }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	final JTable component = new JTable(model);
	/**
	 * Set while a combo is being refilled, because removing and adding items fires action events;
	 * showLogs and showLines return at once while it is set.
	 */
	private boolean refreshing;

	public LogPanel() {
		super(new ImageIcon(LogPanel.class.getResource("/image/ctrlLog.gif")), UIRes.MESSAGES.getString("C_LOG"));
		JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choices.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("C_BSET"))));
		choices.add(setBox);
		choices.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("C_LOG"))));
		choices.add(logBox);
		choices.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("T_TYPE"))));
		choices.add(typeBox);
		component.setDefaultRenderer(Object.class, new StatusCellRenderer(this));
		component.getColumnModel().getColumn(0).setMaxWidth(40);
		component.getColumnModel().getColumn(1).setPreferredWidth(140);
		component.getColumnModel().getColumn(2).setPreferredWidth(600);
		JPanel content = new JPanel(new BorderLayout());
		content.add(choices, BorderLayout.NORTH);
		content.add(new JScrollPane(component), BorderLayout.CENTER);
		add(content);
		ComponentStyler.applyStyle(content);
		setBox.addActionListener(e -> showLogs());
		logBox.addActionListener(e -> showLines());
		typeBox.addActionListener(e -> showLines());
	}

	static Icon getInfoIcon() {
		return UIManager.getIcon("OptionPane.informationIcon");
	}

	static Icon getWarnIcon() {
		return UIManager.getIcon("OptionPane.warningIcon");
	}

	static Icon getErrorIcon() {
		return UIManager.getIcon("OptionPane.errorIcon");
	}

	/** Lists the profile's sets again and shows the logs of the one chosen. */
	public final void refresh() {
		Object chosen = setBox.getSelectedItem();
		// Suppresses showLogs while the set list is rebuilt; the earlier choice is selected again
		// afterwards.
		refreshing = true;
		setBox.removeAllItems();
		List sets = BackupSetRegistry.getBackupSets();
		for (int i = 0; i < sets.size(); i++)
			setBox.addItem(((BackupSet) sets.get(i)).getName());
		refreshing = false;
		if (chosen != null)
			setBox.setSelectedItem(chosen);
		// Called directly so the logs show even when reselecting the set fires no action event.
		showLogs();
	}

	private void showLogs() {
		if (refreshing)
			return;
		refreshing = true;
		logBox.removeAllItems();
		if (setBox.getSelectedItem() != null) {
			List names = BackupJobLogger.listLogNames((String) setBox.getSelectedItem(), ContextFactory.getContext());
			Collections.sort(names, Collections.reverseOrder());
			for (int i = 0; i < names.size(); i++)
				logBox.addItem(names.get(i));
		}
		refreshing = false;
		showLines();
	}

	private void showLines() {
		if (refreshing)
			return;
		model.setRowCount(0);
		if (setBox.getSelectedItem() == null || logBox.getSelectedItem() == null)
			return;
		List entries = new ArrayList();
		try {
			// Math.max maps the index -1 of an empty selection to 0, the no-filter entry.
			new BackupJobLogger((String) setBox.getSelectedItem(), (String) logBox.getSelectedItem(),
					ContextFactory.getContext()).readLogs(entries, 0, Integer.MAX_VALUE,
							FILTERS[Math.max(typeBox.getSelectedIndex(), 0)]);
		} catch (IOException e) {
			// A read error is shown, and whatever entries were read before it are still listed
			// below.
			Cache.showError(this, e.getMessage());
		}
		for (int i = 0; i < entries.size(); i++) {
			LogEntry entry = (LogEntry) entries.get(i);
			// Info and warn types are replaced by the shared constants; any other type string is
			// kept as it is and shows as an error.
			Object type = INFO.equals(entry.type) ? INFO : WARN.equals(entry.type) ? WARN : entry.type;
			// Drops the timestamp's first character and keeps the next 19.
			model.addRow(new Object[] { type, entry.timestamp.substring(1, 20), entry.message });
		}
	}
}
