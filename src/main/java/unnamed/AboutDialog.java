/*
 * Builds a modal About box: three stacked labels in a padded panel above one OK button, which
 * disposes the dialog.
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
 * Help ▸ About: the product's name, version and the Java it runs on.
 */
public class AboutDialog extends JDialog {
	public AboutDialog(Frame owner) {
		super(owner, UIRes.MESSAGES.getString("ABOUT"), true);
		JPanel text = new JPanel(new BorderLayout(0, 4));
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		text.add(new JLabel(ContextFactory.getProductName()), BorderLayout.NORTH);
		// Shown as the version followed by the build in parentheses, both read from SystemFlags.
		text.add(new JLabel(SystemFlags.version + " (" + SystemFlags.build + ")"), BorderLayout.CENTER);
		text.add(new JLabel("Java " + SystemFlags.javaVersion + ", " + SystemFlags.javaVendor), BorderLayout.SOUTH);
		JButton ok = new JButton(UIRes.MESSAGES.getString("B_OK"));
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Styling comes before pack so the window is sized to the styled components.
		ComponentStyler.applyStyle(this);
		pack();
		// Centres on the owner; with a null owner it centres on the screen.
		setLocationRelativeTo(owner);
	}
}
