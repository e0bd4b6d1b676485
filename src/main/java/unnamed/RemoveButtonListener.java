package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the filter selected in the owning tree.
 */
class RemoveButtonListener implements ActionListener {
	private final FilterTree owner;

	RemoveButtonListener(FilterTree owner) {
		this.owner = owner;
	}

	/**
	 * Removes whatever filter is selected at the time of the click.
	 */
	public final void actionPerformed(ActionEvent event) {
		owner.removeFilter();
	}
}
