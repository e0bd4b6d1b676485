package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands the decrypt dialog's button presses to it. */
class ActionForwarder implements ActionListener {
	private final DecryptDialog dialog;

	ActionForwarder(DecryptDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// onButtonAction decides what each button does. This class only forwards the event.
		dialog.onButtonAction(e);
	}
}
