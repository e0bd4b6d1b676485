/*
 * Edits a given CmdItem or creates a new one when the item is null, in which case the fields start
 * empty. handleAction treats any event whose source is not okButton as cancel. On OK, a new
 * command is appended to the shared items list and announced with fireAdded, while an existing one
 * is changed in place and announced with fireChanged.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds a command to a backup set's pre- or post-backup commands, or edits one of them; the
 * command panel's listeners are told which. A command line is needed; without a name the command
 * line names it.
 */
public class ActionForm extends JDialog {
	/**
	 * The command panel's own list; new commands are appended to it directly.
	 */
	private final ArrayList items;
	private final Broadcaster dispatcher;
	private final CmdItem item;

	private final JTextField nameField = new JTextField(30);
	private final JTextField commandField = new JTextField(30);
	private final JTextField workDirField = new JTextField(30);
	private final JButton okButton = new JButton(UIRes.MESSAGES.getString("B_OK"));
	private final JButton cancelButton = new JButton(UIRes.MESSAGES.getString("CANCEL"));

	public ActionForm(Frame owner, ArrayList items, Broadcaster dispatcher, CmdItem item) {
		super(owner, UIRes.MESSAGES.getString("T_CMDTOOL"), true);
		this.items = items;
		this.dispatcher = dispatcher;
		this.item = item;
		if (item != null) {
			nameField.setText(item.getName());
			commandField.setText(item.getCommand());
			workDirField.setText(item.getWorkingDirectory());
		}
		JPanel form = Cache.createForm(new String[] { "F_NAME", "F_CMD", "F_WORKDIR" },
				new JTextField[] { nameField, commandField, workDirField });
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(new ForwardingActionListener(this));
		cancelButton.addActionListener(new ForwardingActionListener(this));
		ComponentStyler.applyStyle(this);
		pack();
		setLocationRelativeTo(owner);
	}

	final void handleAction(ActionEvent event) {
		if (event.getSource() != okButton) {
			dispose();
			return;
		}
		// Trimmed, so a command of only spaces counts as empty, and after the error the dialog
		// stays open for correction.
		String command = commandField.getText().trim();
		if ("".equals(command)) {
			Cache.showError(this, CmdToolPanel.noCommandText);
			return;
		}
		CmdItem edited = item != null ? item : new CmdItem();
		// Example: with a blank name and the command " backup.bat ", both the name and the command
		// become "backup.bat".
		edited.setName("".equals(nameField.getText().trim()) ? command : nameField.getText().trim());
		edited.setCommand(command);
		edited.setWorkingDirectory(workDirField.getText().trim());
		// An edited item was already changed in place, so only the listeners need telling; a new
		// one is added before fireAdded so listeners find it in the list.
		if (item == null) {
			items.add(edited);
			dispatcher.fireAdded();
		} else {
			dispatcher.fireChanged();
		}
		dispose();
	}
}
