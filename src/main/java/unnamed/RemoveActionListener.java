package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Deletes the command selected in the owning panel.
 */
class RemoveActionListener implements ActionListener {
	private final CmdToolPanel owner;

	RemoveActionListener(CmdToolPanel owner) {
		this.owner = owner;
	}

	/**
	 * Deletes whatever is selected at the time of the click.
	 */
	public final void actionPerformed(ActionEvent event) {
		owner.deleteSelected();
	}
}
