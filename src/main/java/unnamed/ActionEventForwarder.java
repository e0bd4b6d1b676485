/*
 * Adapts AWT action events to a RunnerPanel by passing each event unchanged to its handleAction
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionEventForwarder implements ActionListener
{
	private RunnerPanel target;

	ActionEventForwarder( RunnerPanel target )
	{
		this.target = target;
	}

	public final void actionPerformed( ActionEvent e )
	{
		target.handleAction( e );
	}
}
