package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The settings of a backup set: its name and type; a panel for a type adds its own settings
 * below them in contentPanel.
 */
public class BackupSetSettingsPanel extends JPanel {
	protected BackupSet backupSet;
	protected JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
	private final JLabel nameValue = new JLabel();
	private final JLabel typeValue = new JLabel();

	public BackupSetSettingsPanel(BackupSet backupSet) {
		super(new BorderLayout());
		this.backupSet = backupSet;
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 2));
		labels.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_NAME"))));
		labels.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_TYPE"))));
		JPanel values = new JPanel(new GridLayout(0, 1, 0, 2));
		values.add(nameValue);
		values.add(typeValue);
		JPanel general = new JPanel(new BorderLayout(5, 0));
		general.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_SETTING")));
		general.add(labels, BorderLayout.WEST);
		general.add(values, BorderLayout.CENTER);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(general, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.NORTH);
		showValues();
	}

	private void showValues() {
		nameValue.setText(backupSet.getName());
		typeValue.setText(backupSet.getType());
	}

	protected void refresh() {
		showValues();
	}
}
