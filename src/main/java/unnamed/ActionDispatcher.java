/*
 * Forwards each action event, unchanged, to the RestorePanel given at construction, whose
 * handleAction does the work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener {
	private RestorePanel controller;

	ActionDispatcher(final RestorePanel controller) {
		this.controller = controller;
	}

	public final void actionPerformed(final ActionEvent actionevent) {
		this.controller.handleAction(actionevent);
	}
}
