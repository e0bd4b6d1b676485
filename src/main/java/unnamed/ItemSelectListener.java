package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the command chosen in the owning panel's combo.
 */
class ItemSelectListener implements ItemListener {
	private final CmdToolPanel owner;

	ItemSelectListener(CmdToolPanel owner) {
		this.owner = owner;
	}

	/**
	 * Deselecting the old item fires an event too; only the new selection refreshes the display.
	 */
	public final void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED)
			owner.updateDisplay();
	}
}
