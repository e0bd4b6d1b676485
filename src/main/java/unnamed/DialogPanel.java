package unnamed;

import javax.swing.JPanel;

/**
 * The editing part of an AbstractDialog.
 */
public abstract class DialogPanel extends JPanel {
	/** Keeps the edit in the settings; false refuses it, and the dialog stays open. */
	public abstract boolean apply();
}
