/*
 * Shows a modal choice between the two backup types, with the first one preselected. OK stores the
 * chosen button's action command and closes the dialog. Closing the window goes to the added
 * listener instead of the default action, and getSelectedType reads the result once the dialog
 * returns.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks which backup an Exchange server set runs, of its database or of its transaction logs;
 * closing the dialog runs none.
 */
public class JSelectSQLTypeDialog extends JDialog {
	private static final String[] TYPES = { "DATABASE", "LOG" };
	final ButtonGroup selector = new ButtonGroup();
	private String selectedType;

	public JSelectSQLTypeDialog(Frame owner) {
		super(owner, UIRes.MESSAGES.getString("C_BACKUP_START"), true);
		JPanel types = new JPanel(new GridLayout(0, 1));
		types.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		for (int i = 0; i < TYPES.length; i++) {
			// Each button's label comes from V_ plus the type, and its action command is the type
			// itself, which is the value applySelection stores.
			JRadioButton button = new JRadioButton(UIRes.MESSAGES.getString("V_" + TYPES[i]), i == 0);
			button.setActionCommand(TYPES[i]);
			selector.add(button);
			types.add(button);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(new JButton(new SelectionAction(this, UIRes.MESSAGES.getString("B_OK"))));
		getContentPane().add(types, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(getContentPane());
		// Closing the window does nothing by itself and leaves the decision to the added window
		// listener.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new SqlTypeDialogCloser(this));
		pack();
		setLocationRelativeTo(owner);
	}

	final void applySelection(ButtonModel selection) {
		selectedType = selection.getActionCommand();
		dispose();
	}

	static final void closeDialog(JSelectSQLTypeDialog dialog) {
		// Clearing the type marks the dialog as closed without a choice.
		dialog.selectedType = null;
		dialog.dispose();
	}

	/** DATABASE or LOG, or null when the dialog was closed. */
	public final String getSelectedType() {
		return selectedType;
	}
}
