package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the filter chosen in the owning tree's combo.
 */
class OwnerStateListener implements ItemListener {
	private final FilterTree owner;

	OwnerStateListener(FilterTree owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent event) {
		// A change also fires DESELECTED for the old item, and only the new selection is shown.
		if (event.getStateChange() == ItemEvent.SELECTED)
			owner.showSelectedFilter();
	}
}
