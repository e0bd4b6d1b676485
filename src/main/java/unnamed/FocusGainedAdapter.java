/*
 * Passes each focus-gained event unchanged to the owner frame's handleTabFocus; focus-lost events
 * fall through to FocusAdapter's empty default.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusGainedAdapter extends FocusAdapter {
	private BackupManagerFrame owner;

	FocusGainedAdapter(BackupManagerFrame owner) {
		this.owner = owner;

	}

	public final void focusGained(FocusEvent focusEvent) {
		owner.handleTabFocus(focusEvent);
	}

}
