/*
 * Shows a backup set's filter tree in a borderless scroll pane titled with the set's name; a null
 * backup set leaves only the icon.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class FilterPanel extends BasePanel {
	public static final ImageIcon FILTER_ICON = new ImageIcon(FilterPanel.class
			.getResource("/image/nodeFilter.gif"));

	public FilterPanel(BackupSet backupSet) {
		setPanelIcon(FILTER_ICON);
		if (backupSet == null) {
			return;
		}
		setPanelTitle(UIRes.MESSAGES.getString("T_FILTER") + " (" + backupSet.getName() + ")");

		JComponent scrollPane = new JScrollPane(new FilterTree(backupSet));
		scrollPane.setBorder(new EmptyLineBorder());
		add(scrollPane);
	}
}
