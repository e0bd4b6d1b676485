package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tools ▸ Decrypt: the first step chooses the folder of a backup set's files as the backup
 * server keeps them (the folder is named by the set's id); the decrypt dialog does the rest.
 */
public class DecryptWizard extends JDialog {
	private final JTextField folderField = new JTextField(35);

	public DecryptWizard(Frame owner) {
		// Modal: the owner waits while the wizard is open.
		super(owner, UIRes.MESSAGES.getString("DECRYP_WIZARD"), true);
		JButton browseButton = new JButton(UIRes.MESSAGES.getString("B_BROWSE"));
		JButton okButton = new JButton(UIRes.MESSAGES.getString("B_OK"));
		JPanel folder = new JPanel(new FlowLayout(FlowLayout.LEFT));
		folder.add(new JLabel(UIRes.MESSAGES.format("P_COLON", UIRes.MESSAGES.getString("DECRYPT_FROM"))));
		folder.add(folderField);
		folder.add(browseButton);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		getContentPane().add(folder, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(getContentPane());
		browseButton.addActionListener(e -> Cache.chooseFolder(this, folderField));
		okButton.addActionListener(new NodeActionListener(this));
		pack();
		setLocationRelativeTo(owner);
	}

	/** Opens the decrypt dialog on the chosen set's files. */
	final void performAction() {
		// Made absolute so that getParent is not null for a bare name: "abc" becomes abc in the
		// working directory, and an empty field becomes the working directory itself.
		File folder = new File(folderField.getText()).getAbsoluteFile();
		// The parent folder is the base and the folder's own name is the set's id.
		DecryptRequest request = new DecryptRequest(ContextFactory.getContext(), folder.getParent());
		request.setFileName(folder.getName());
		// Hidden first so that only the decrypt dialog shows; disposed once that call returns.
		setVisible(false);
		new DecryptDialog(this, request).setVisible(true);
		dispose();
	}
}
