package unnamed;

/**
 * Shows an added or edited command in the owning panel.
 */
class CmdChangeListener {
	private final CmdToolPanel owner;

	CmdChangeListener(CmdToolPanel owner) {
		this.owner = owner;
	}

	final void itemAdded() {
		owner.addLastItem();
	}

	final void itemChanged() {
		// The selected entry is updated first, then the display that shows it.
		owner.updateSelectedItem();
		owner.updateDisplay();
	}
}
