package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat toolbar button with an icon and its text beside it.
 */
public class DeleteButton extends JButton {
	public DeleteButton(Icon icon) {
		super(icon);
		// A click does not take focus, so the focused component keeps it.
		setFocusPainted(false);
		setRequestFocusEnabled(false);
		setFont(FontSetup.DEFAULT_FONT);
	}
}
