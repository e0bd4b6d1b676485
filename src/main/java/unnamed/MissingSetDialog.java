/*
 * Builds a modal message box, titled with the product name, that names the missing set; OK
 * disposes it.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tells that a backup set of the profile is missing on the backup server.
 */
public class MissingSetDialog extends JDialog {
	public MissingSetDialog(Frame owner, String setName) {
		super(owner, ContextFactory.getProductName(), true);
		JLabel text = new JLabel(UIRes.MESSAGES.format("M_ERR_MISSING_SET", setName));
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JButton ok = new JButton(UIRes.MESSAGES.getString("B_OK"));
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ComponentStyler.applyStyle(this);
		pack();
		// The dialog is only laid out and centred on its owner here; the caller must make it
		// visible.
		setLocationRelativeTo(owner);
	}
}
