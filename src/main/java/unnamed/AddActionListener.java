package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the command dialog for a new command of the owning panel.
 */
class AddActionListener implements ActionListener {
	private final CmdToolPanel owner;

	AddActionListener(CmdToolPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		// A null item makes the form add a new command to the panel's items and fire added.
		new ActionForm(ContextFactory.getMainWindow(), owner.items, owner.dispatcher, null).setVisible(true);
	}
}
