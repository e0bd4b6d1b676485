/*
 * Edits the server, login name and password held in the shared context. Any document change in any
 * of the three fields rewrites all three values in the context, not only the one edited.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The profile's backup server and login; each change is kept in the context at once.
 */
public class ProfileSettingsPanel extends JPanel implements DocumentListener {
	private final JTextField serverField = new JTextField(24);
	private final JTextField loginField = new JTextField(24);
	private final JPasswordField passwordField = new JPasswordField(24);

	public ProfileSettingsPanel() {
		super(new BorderLayout());
		Context context = ContextFactory.getContext();
		serverField.setText(context.getServer());
		loginField.setText(context.getLoginName());
		passwordField.setText(context.getPassword());
		JTextField[] inputs = { serverField, loginField, passwordField };
		// Listeners are added after the fields are filled, so loading the stored values does not
		// write them back.
		for (int i = 0; i < inputs.length; i++)
			inputs[i].getDocument().addDocumentListener(this);
		JPanel form = Cache.createForm(new String[] { "F_SERVER", "F_LID", "F_PASSWORD" }, inputs);
		form.setBorder(BorderFactory.createCompoundBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_PROFILE")),
				BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(form, BorderLayout.NORTH);
		ComponentStyler.applyStyle(this);
	}

	public void insertUpdate(DocumentEvent e) {
		Context context = ContextFactory.getContext();
		context.setServer(serverField.getText().trim());
		context.setLoginName(loginField.getText().trim());
		// The password is stored as typed, with its spaces, while the server and login are
		// trimmed.
		context.setPassword(new String(passwordField.getPassword()));
	}

	/**
	 * Removals save the same way as insertions, so deleting characters also updates the context.
	 */
	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
}
