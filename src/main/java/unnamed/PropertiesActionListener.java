package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the command dialog on the command selected in the owning panel.
 */
class PropertiesActionListener implements ActionListener {
	private final CmdToolPanel owner;

	PropertiesActionListener(CmdToolPanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event) {
		int index = owner.commandCombo.getSelectedIndex();
		// -1 means nothing is selected, and the size check covers a combo and list out of step.
		if (index >= 0 && index < owner.items.size())
			new ActionForm(ContextFactory.getMainWindow(), owner.items, owner.dispatcher,
					(CmdItem) owner.items.get(index)).setVisible(true);
	}
}
