/*
 * Routes the overwrite dialog's button presses by comparing the event source with each of the
 * dialog's four answer buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands each button of the overwrite question to the dialog's answer for it. */
class DialogButtonListener implements ActionListener {
	private final OverwriteConfirmDialog dialog;

	DialogButtonListener(OverwriteConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Sources are matched by identity. Any source that is none of the four buttons goes to
		// onCancelAction.
		if (source == dialog.yesButton)
			dialog.onYes(e);
		else if (source == dialog.yesToAllButton)
			dialog.onYesToAll(e);
		else if (source == dialog.noButton)
			dialog.onNo(e);
		else if (source == dialog.noToAllButton)
			dialog.onNoToAll(e);
		else
			dialog.onCancelAction(e);
	}
}
