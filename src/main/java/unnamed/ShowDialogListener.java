/*
 * On each action, opens a new FilterEditDialog over the main window to edit the owning
 * FilterTree's filters and filter model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener implements ActionListener {
	private final FilterTree owner;

	ShowDialogListener(final FilterTree p) {
		this.owner = p;
	}

	@Override
	public final void actionPerformed(final ActionEvent ev) {
		new FilterEditDialog(ContextFactory.getMainWindow(), this.owner.filters, this.owner.filterModel).setVisible(true);
	}
}
