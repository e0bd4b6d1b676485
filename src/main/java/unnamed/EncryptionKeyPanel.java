/*
 * Binds a labelled password field to an EncryptionKey: the field starts with the key's text, and
 * every edit writes the field's whole content back into the key at once.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits an encryption key; each change is kept in the key at once.
 */
public class EncryptionKeyPanel extends JPanel implements DocumentListener {
	private final EncryptionKey key;
	private final JPasswordField keyField = new JPasswordField(20);

	public EncryptionKeyPanel(EncryptionKey key) {
		super(new BorderLayout(5, 0));
		this.key = key;
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		keyField.setText(key.getKey());
		// The listener is added after setText, so filling the field does not write back into the
		// key.
		keyField.getDocument().addDocumentListener(this);
		add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("DECRYPT_KEY"))), BorderLayout.WEST);
		add(keyField, BorderLayout.CENTER);
		ComponentStyler.applyStyle(this);
	}

	public void insertUpdate(DocumentEvent e) {
		key.setKey(new String(keyField.getPassword()));
	}

	public void removeUpdate(DocumentEvent e) {
		// Deletions and attribute changes take the same full rewrite, so the key always matches
		// the field.
		insertUpdate(e);
	}

	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
}
