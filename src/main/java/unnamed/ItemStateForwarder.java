/*
 * Forwards each item state change event unchanged to onItemStateChanged on the PathSettingsPanel
 * given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateForwarder implements ItemListener
{
	private PathSettingsPanel dispatcher;

	ItemStateForwarder(PathSettingsPanel dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		dispatcher.onItemStateChanged(e);
	}

}
