/*
 * Turns any action event into a call to the owning wizard's performAction, discarding the event
 * itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeActionListener implements ActionListener
{

	private final DecryptWizard owner;

	NodeActionListener(DecryptWizard owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.performAction();
	}
}
