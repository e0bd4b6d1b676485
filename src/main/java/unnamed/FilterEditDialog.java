/*
 * Shows a modal form for one backup set filter. The constructor fills the fields from the filter
 * being edited, or from a new default filter when none is given, and wires the buttons, the mode
 * combo and the text fields back to this dialog. OK, or Enter in the name or top folder field,
 * runs save, which checks the input and then either appends a new filter to the shared list or
 * writes the fields into the given filter in place. Cancel or Escape closes the dialog without any
 * change.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Adds a filter to a backup set's filters, or edits one of them; the filter list's listeners are
 * told which. A filter needs a name and at least one pattern.
 */
public class FilterEditDialog extends JDialog {
	/**
	 * The pattern types in the same order as the type combo's items, so a combo index maps to a
	 * type by position and back; reordering one without the other would save the wrong type.
	 */
	private static final String[] TYPES = { PathUtil.START_WITH, PathUtil.END_WITH, PathUtil.CONTAIN,
			PathUtil.REGULAR_EXPRESSION };

	/**
	 * The backup set's filter list; it is appended to only when a new filter is saved.
	 */
	private final ArrayList filters;
	private final FilterListenerList model;
	/**
	 * The filter being edited, or null when the dialog adds a new one; it decides which object
	 * save writes into and which event is fired.
	 */
	private final PathUtil filter;

	private final JTextField nameField = new JTextField(24);
	private final JTextField topDirField = new JTextField(24);
	private final JCheckBox fileBox = new JCheckBox(UIRes.MESSAGES.getString("V_FILE"));
	private final JCheckBox dirBox = new JCheckBox(UIRes.MESSAGES.getString("V_DIR"));
	private final JComboBox typeCombo = new JComboBox(new String[] {
			UIRes.MESSAGES.format("V_STARTS", UIRes.MESSAGES.getString("V_TEXT")),
			UIRes.MESSAGES.format("V_ENDS", UIRes.MESSAGES.getString("V_TEXT")),
			UIRes.MESSAGES.format("V_CONTAINS", UIRes.MESSAGES.getString("V_TEXT")), UIRes.MESSAGES.getString("V_RE") });
	private final JTextArea patternArea = new JTextArea(4, 24);
	private final JComboBox modeCombo = new JComboBox(
			new String[] { UIRes.MESSAGES.format("V_MINCLUDE", "", ""), UIRes.MESSAGES.format("V_MEXCLUDE", "", "") });
	private final JCheckBox reverseBox = new JCheckBox();
	private final JButton okButton = new JButton(UIRes.MESSAGES.getString("B_OK"));
	private final JButton cancelButton = new JButton(UIRes.MESSAGES.getString("CANCEL"));

	public FilterEditDialog(Frame owner, ArrayList filters, FilterListenerList model) {
		this(owner, filters, model, null);
	}

	public FilterEditDialog(Frame owner, ArrayList filters, FilterListenerList model, PathUtil filter) {
		super(owner, UIRes.MESSAGES.getString("T_FILTER"), true);
		this.filters = filters;
		this.model = model;
		this.filter = filter;
		// A fresh filter supplies the starting values when none is edited, so both cases fill the
		// fields the same way.
		PathUtil shown = filter != null ? filter : new PathUtil();
		nameField.setText(shown.getName());
		topDirField.setText(shown.getTopDirectory());
		fileBox.setSelected(shown.isApplyToFile());
		dirBox.setSelected(shown.isApplyToDirectory());
		// A pattern type not in the list gives index -1, which falls back to the first item.
		typeCombo.setSelectedIndex(Math.max(Arrays.asList(TYPES).indexOf(shown.getPatternType()), 0));
		patternArea.setText(String.join("\n", shown.getPatterns()));
		// Index 0 is include mode and index 1 is exclude, matching the order of the combo's items.
		modeCombo.setSelectedIndex(shown.isIncludeMode() ? 0 : 1);
		reverseBox.setSelected(shown.isReverseOthers());
		showReverseText();

		JPanel applyTo = new JPanel(new GridLayout(1, 0));
		applyTo.add(fileBox);
		applyTo.add(dirBox);
		JPanel form = new JPanel(new BorderLayout(5, 5));
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		form.add(Cache.createForm(new String[] { "F_NAME", "F_TOPDIR", "F_APPLYTO", "F_TYPE", "F_FMODE" },
				new java.awt.Component[] { nameField, topDirField, applyTo, typeCombo, modeCombo }), BorderLayout.CENTER);
		JPanel patterns = new JPanel(new BorderLayout(5, 5));
		patterns.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_PATTERN"))),
				BorderLayout.NORTH);
		patterns.add(new JScrollPane(patternArea), BorderLayout.CENTER);
		patterns.add(reverseBox, BorderLayout.SOUTH);
		form.add(patterns, BorderLayout.SOUTH);
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		okButton.addActionListener(new ActionRelay(this));
		cancelButton.addActionListener(new ActionRelay(this));
		modeCombo.addItemListener(new ItemChangeListener(this));
		reverseBox.addItemListener(new ForwardingItemListener(this));
		nameField.addKeyListener(new KeyListenerAdapter(this));
		topDirField.addKeyListener(new KeyListenerAdapter(this));
		ComponentStyler.applyStyle(this);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Both buttons share one relay, so any source other than OK counts as Cancel.
	 */
	final void handleAction(ActionEvent event) {
		if (event.getSource() == okButton)
			save();
		else
			dispose();
	}

	final void handleItemStateChanged(ItemEvent event) {
		showReverseText();
	}

	/**
	 * This listener is registered only on the name and top folder fields, so Enter in the pattern
	 * area adds a line instead of saving.
	 */
	final void onKeyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER)
			save();
		else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			dispose();
	}

	/** The reverse box names the other files' fate: the opposite of the mode. */
	private void showReverseText() {
		reverseBox.setText(UIRes.MESSAGES.getString(modeCombo.getSelectedIndex() == 0 ? "V_EXCLUDE_OTHERS" : "V_INCLUDE_OTHERS"));
	}

	/**
	 * Each pattern line is trimmed and blank lines are dropped, so the text "a\n  \n b " gives the
	 * patterns a and b. An empty name is reported before missing patterns, and either error keeps
	 * the dialog open with nothing changed.
	 */
	private void save() {
		ArrayList patterns = new ArrayList();
		String[] lines = patternArea.getText().split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (!"".equals(lines[i].trim()))
				patterns.add(lines[i].trim());
		}
		if ("".equals(nameField.getText().trim())) {
			Cache.showError(this, FilterTree.filterErrorMessage);
			return;
		}
		if (patterns.isEmpty()) {
			Cache.showError(this, FilterTree.patternErrorMessage);
			return;
		}
		// An edited filter is changed in place, so the list already holds it and only its
		// listeners need to be told.
		PathUtil edited = filter != null ? filter : new PathUtil();
		edited.setName(nameField.getText().trim());
		edited.setTopDirectory(topDirField.getText().trim());
		edited.setApplyToFile(fileBox.isSelected());
		edited.setApplyToDirectory(dirBox.isSelected());
		edited.setPatternType(TYPES[typeCombo.getSelectedIndex()]);
		edited.setPatterns(patterns);
		edited.setIncludeMode(modeCombo.getSelectedIndex() == 0);
		edited.setReverseOthers(reverseBox.isSelected());
		// A new filter fires the opened event after it is appended and an edited one fires the
		// closed event; listeners tell an added filter from an edited one by which event they get.
		if (filter == null) {
			filters.add(edited);
			model.fireOpened();
		} else {
			model.fireClosed();
		}
		dispose();
	}
}
