package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the filter edit dialog on the filter selected in the owning tree.
 */
class PropertiesButtonListener implements ActionListener {
	private final FilterTree owner;

	PropertiesButtonListener(FilterTree owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		int index = owner.filterCombo.getSelectedIndex();
		// Skipped when nothing is selected (-1), or when the combo holds more entries than the
		// filter list.
		if (index >= 0 && index < owner.filters.size())
			new FilterEditDialog(ContextFactory.getMainWindow(), owner.filters, owner.filterModel,
					(PathUtil) owner.filters.get(index)).setVisible(true);
	}
}
