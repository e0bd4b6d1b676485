/*
 * Shows a set's name and type as labels and, for SQL Server, MySQL and Oracle sets, editable
 * server, user and password fields. Every edit to those fields is written straight into the
 * BackupSet. Subclasses put their own controls into contentPanel below the general form and can
 * override refresh, which runs after each write.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The settings of a backup set: its name and type and, for a database set, the server and the
 * login, which are edited here and kept in the set at once. A panel for a type adds its own
 * settings below them in contentPanel.
 */
public class BackupSetSettingsPanel extends JPanel implements DocumentListener {
	protected BackupSet backupSet;
	protected JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
	private final JLabel nameValue = new JLabel();
	private final JLabel typeValue = new JLabel();
	private final JTextField serverField = new JTextField(20);
	private final JTextField userField = new JTextField(20);
	private final JPasswordField passwordField = new JPasswordField(20);

	public BackupSetSettingsPanel(BackupSet backupSet) {
		super(new BorderLayout());
		this.backupSet = backupSet;
		String type = backupSet.getType();
		boolean database = BackupSet.MSSQL.equals(type) || BackupSet.MYSQL.equals(type) || BackupSet.ORACLE.equals(type);
		String[] names = database ? new String[] { "F_NAME", "F_TYPE", "F_DBSERVER", "F_LID", "F_PASSWORD" }
				: new String[] { "F_NAME", "F_TYPE" };
		// Fields are built for every type, but copyOf cuts the array to the labels in names, so a
		// non-database set shows only its name and type.
		JComponent[] values = { nameValue, typeValue, serverField, userField, passwordField };
		serverField.setText(backupSet.getDbServer());
		userField.setText(backupSet.getDbUser());
		// The fields are filled before the listeners are added below, so loading the stored values
		// does not write them back into the set.
		passwordField.setText(backupSet.getDbPassword());
		JPanel general = Cache.createForm(names, java.util.Arrays.copyOf(values, names.length));
		general.setBorder(Cache.createTitledBorder(UIRes.MESSAGES.getString("T_SETTING")));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(general, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.NORTH);
		showValues();
		serverField.getDocument().addDocumentListener(this);
		userField.getDocument().addDocumentListener(this);
		passwordField.getDocument().addDocumentListener(this);
	}

	private void showValues() {
		nameValue.setText(backupSet.getName());
		typeValue.setText(backupSet.getType());
	}

	protected void refresh() {
		showValues();
	}

	/**
	 * A change to any one of the three fields writes all three: the server and user trimmed, the
	 * password kept exactly as typed.
	 */
	public void insertUpdate(DocumentEvent e) {
		backupSet.setDbServer(serverField.getText().trim());
		backupSet.setDbUser(userField.getText().trim());
		backupSet.setDbPassword(new String(passwordField.getPassword()));
		refresh();
	}

	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
}
