package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * The settings of an Oracle backup set: the database server and its login, as for SQL Server, and
 * what its backup walks: the database folder (its parent directory and its name) and the protocol
 * and port the server is reached on. They are kept in the set at once.
 */
public class OracleSettingsPanel extends MsSqlSettingsPanel {
	private final JTextField directoryField = new JTextField(20);
	private final JTextField fileNameField = new JTextField(20);
	private final JTextField protocolField = new JTextField(20);
	private final JTextField portField = new JTextField(20);

	public OracleSettingsPanel(BackupSet backupSet) {
		super(backupSet);
		// Reuses the parent panel's server box under its own title.
		mssqlBorder.setTitle("Oracle Database Server");
		// The order of these fields must match the order of the labels passed to createForm below.
		JTextField[] fields = { directoryField, fileNameField, protocolField, portField };
		directoryField.setText(backupSet.getDirectory());
		fileNameField.setText(backupSet.getFileName());
		protocolField.setText(backupSet.getProtocol());
		portField.setText(backupSet.getPort());
		JPanel form = Cache.createForm(new String[] { "F_ORACLE_DIRECTORY", "F_ORACLE_DATABASE", "F_PROTOCOL", "F_PORT" },
				fields);
		contentPanel.add(form, BorderLayout.CENTER);
		ComponentStyler.applyStyle(form);
		// Listeners are added after setText, so filling the fields does not write back into the
		// set.
		for (int i = 0; i < fields.length; i++)
			fields[i].getDocument().addDocumentListener(this);
	}

	/**
	 * Any insert saves all four fields, trimmed, after the parent saves its own.
	 */
	public void insertUpdate(DocumentEvent e) {
		super.insertUpdate(e);
		backupSet.setDirectory(directoryField.getText().trim());
		backupSet.setFileName(fileNameField.getText().trim());
		backupSet.setProtocol(protocolField.getText().trim());
		backupSet.setPort(portField.getText().trim());
	}
}
