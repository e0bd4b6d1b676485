/*
 * Passes every action event unchanged to the owning form's handleAction, which holds all the
 * handling logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener
{

	private ActionForm owner;

	ForwardingActionListener(ActionForm owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent arg0)
	{
		owner.handleAction(arg0);
	}
}
