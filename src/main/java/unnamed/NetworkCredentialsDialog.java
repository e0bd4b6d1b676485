/*
 * Builds a modal dialog with user and password fields for a backup set's network login. The user
 * field is filled in from the set, and both values are written back to the set when OK is pressed.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the login a backup set uses for its network paths.
 */
public class NetworkCredentialsDialog extends JDialog {
	private final BackupSet backupSet;
	private final JTextField userField = new JTextField(20);
	private final JPasswordField passwordField = new JPasswordField(20);

	public NetworkCredentialsDialog(Frame owner, BackupSet backupSet) {
		super(owner, UIRes.MESSAGES.getString("F_LID"), true);
		this.backupSet = backupSet;
		build(owner);
	}

	public NetworkCredentialsDialog(Dialog owner, BackupSet backupSet) {
		super(owner, UIRes.MESSAGES.getString("F_LID"), true);
		this.backupSet = backupSet;
		build(owner);
	}

	/**
	 * Shared by both constructors, so the dialog can be owned by a frame or by another dialog.
	 */
	private void build(Window owner) {
		userField.setText(backupSet.getNetworkUser());
		JPanel form = Cache.createForm(new String[] { "F_LID", "F_PASSWORD" }, new JTextField[] { userField, passwordField });
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JButton ok = new JButton(UIRes.MESSAGES.getString("B_OK"));
		ok.addActionListener(e -> {
			// The user name is trimmed but the password is stored exactly as typed; closing the
			// dialog any other way leaves the set unchanged.
			backupSet.setNetworkUser(userField.getText().trim());
			backupSet.setNetworkPassword(new String(passwordField.getPassword()));
			dispose();
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(this);
		pack();
		setLocationRelativeTo(owner);
	}
}
