/*
 * Shows a backup set's extra local copy settings and writes each edit straight back into the set's
 * ExtraLocalSettings, which is fetched once when the panel is built. The two boxes and the folder
 * field start from the stored values. The item, key and browse listeners are attached only after
 * those values are set, so filling the form never fires them.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The set's extra backup: a copy of the set's files that each backup keeps in a local folder,
 * zipped or not.
 */
public class PathSettingsPanel extends BasePanel {
	private final ExtraLocalSettings settings;
	private final JCheckBox enabledBox = new JCheckBox(UIRes.MESSAGES.getString("C_LCOPY_ENABLE"));
	private final JCheckBox compressBox = new JCheckBox(UIRes.MESSAGES.getString("C_LCOPY_ZIP"));
	final JTextField pathField = new JTextField(30);

	public PathSettingsPanel(BackupSet set) {
		super(EncryptSettingsPanel.settingsIcon, UIRes.MESSAGES.getString("T_LCOPY") + " (" + set.getName() + ")");
		settings = set.getExtraLocalSettings();
		enabledBox.setSelected(settings.isEnabled());
		compressBox.setSelected(settings.isCompressed());
		pathField.setText(settings.getRootPath());
		JButton browse = new JButton(UIRes.MESSAGES.getString("B_BROWSE"));
		JPanel path = new JPanel(new BorderLayout(5, 0));
		path.add(pathField, BorderLayout.CENTER);
		path.add(browse, BorderLayout.EAST);
		JPanel form = new JPanel(new GridLayout(0, 1, 0, 4));
		form.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_LCOPY")));
		form.add(enabledBox);
		// One labelled row whose component is the field with its Browse button to the right.
		form.add(Cache.createForm(new String[] { "F_LCOPY_DIR" }, new Component[] { path }));
		form.add(compressBox);
		JPanel north = new JPanel(new BorderLayout());
		north.setBorder(new EmptyBorder(5, 5, 5, 5));
		north.add(form, BorderLayout.NORTH);
		add(north);
		ComponentStyler.applyStyle(north);
		enabledBox.addItemListener(new ItemStateForwarder(this));
		compressBox.addItemListener(new ItemStateForwarder(this));
		pathField.addKeyListener(new ReleaseKeyListener(this));
		browse.addActionListener(new BrowseActionListener(this));
	}

	/**
	 * Copies both boxes on any item change, so it does not matter which box fired; the event
	 * itself is not read.
	 */
	final void onItemStateChanged(ItemEvent e) {
		settings.setEnabled(enabledBox.isSelected());
		settings.setCompressed(compressBox.isSelected());
	}

	/** Keeps the folder typed or chosen. */
	static final void pathChanged(PathSettingsPanel panel) {
		// Surrounding spaces are cut before storing, so " /backup " is kept as "/backup" and a
		// blank entry is stored as an empty string.
		panel.settings.setRootPath(panel.pathField.getText().trim());
	}
}
