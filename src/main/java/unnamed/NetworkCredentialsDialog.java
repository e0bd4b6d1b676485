package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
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

	private void build(Window owner) {
		userField.setText(backupSet.getNetworkUser());
		JPanel labels = new JPanel(new GridLayout(0, 1, 0, 4));
		labels.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_LID"))));
		labels.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("F_PASSWORD"))));
		JPanel fields = new JPanel(new GridLayout(0, 1, 0, 4));
		fields.add(userField);
		fields.add(passwordField);
		JPanel form = new JPanel(new BorderLayout(5, 0));
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);
		JButton ok = new JButton(UIRes.MESSAGES.getString("B_OK"));
		ok.addActionListener(e -> {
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
