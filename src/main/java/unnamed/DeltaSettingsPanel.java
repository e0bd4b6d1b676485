package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * The set's in-file delta: whether a changed large file is sent as its changed blocks, of which
 * type ("I" incremental, "D" differential), from which file size, and after how many deltas or
 * above which delta size (in % of the file) the whole file is sent again.
 */
public class DeltaSettingsPanel extends BasePanel {
	/**
	 * The combo box's index selects from this array, so the order must match its items.
	 */
	private static final String[] TYPES = { "I", "D" };
	private final BackupSet set;
	private final JCheckBox enabledBox = new JCheckBox(UIRes.MESSAGES.getString("C_DELTA_ENABLE"));
	private final JComboBox typeBox = new JComboBox(
			new String[] { UIRes.MESSAGES.getString("V_INCREMENTAL"), UIRes.MESSAGES.getString("V_DIFFERENTIAL") });
	private final JTextField minSizeField = new JTextField(10);
	private final JTextField maxCountField = new JTextField(10);
	private final JTextField maxRatioField = new JTextField(10);

	public DeltaSettingsPanel(BackupSet set) {
		super(EncryptSettingsPanel.settingsIcon, UIRes.MESSAGES.getString("T_DELTA") + " (" + set.getName() + ")");
		this.set = set;
		enabledBox.setSelected(set.isDeltaEnabled());
		// Any value other than "D" shows as incremental.
		typeBox.setSelectedIndex("D".equals(set.getDeltaType()) ? 1 : 0);
		minSizeField.setText(Long.toString(set.getMinDeltaFileSize()));
		maxCountField.setText(Integer.toString(set.getMaxDeltaCount()));
		maxRatioField.setText(Integer.toString(set.getMaxDeltaRatio()));
		JPanel form = new JPanel(new BorderLayout(0, 4));
		form.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_DELTA")));
		form.add(enabledBox, BorderLayout.NORTH);
		form.add(Cache.createForm(new String[] { "F_DELTA_TYPE", "F_DELTA_MIN_SIZE", "F_DELTA_MAX_COUNT",
				"F_DELTA_MAX_RATIO" }, new Component[] { typeBox, minSizeField, maxCountField, maxRatioField }));
		JPanel north = new JPanel(new BorderLayout());
		north.setBorder(new EmptyBorder(5, 5, 5, 5));
		north.add(form, BorderLayout.NORTH);
		add(north);
		ComponentStyler.applyStyle(north);
		enabledBox.addItemListener(new DeltaSettingsItemListener(this));
		typeBox.addItemListener(new DeltaSettingsItemListener(this));
		JTextField[] fields = { minSizeField, maxCountField, maxRatioField };
		for (int i = 0; i < fields.length; i++)
			fields[i].addKeyListener(new KeyTypedAdapter(this));
	}

	/**
	 * Both values are written on every change. A combo selection fires twice, deselect then
	 * select, and writing the same values again does no harm.
	 */
	final void onItemStateChanged(ItemEvent e) {
		set.setDeltaEnabled(enabledBox.isSelected());
		set.setDeltaType(TYPES[typeBox.getSelectedIndex()]);
	}

	/** The number fields take digits only; each edit is kept once the field shows it. */
	final void handleKeyTyped(KeyEvent e) {
		// Keys other than digits are consumed. Control keys such as backspace pass, so that edits
		// still work.
		if (!Character.isDigit(e.getKeyChar()) && !Character.isISOControl(e.getKeyChar()))
			e.consume();
		else
			SwingUtilities.invokeLater(this::keepNumbers);
	}

	/** An empty field keeps the value the set had. */
	private void keepNumbers() {
		if (!minSizeField.getText().isEmpty())
			set.setMinDeltaFileSize(Long.parseLong(minSizeField.getText()));
		if (!maxCountField.getText().isEmpty())
			set.setMaxDeltaCount(Integer.parseInt(maxCountField.getText()));
		if (!maxRatioField.getText().isEmpty())
			set.setMaxDeltaRatio(Integer.parseInt(maxRatioField.getText()));
	}
}
