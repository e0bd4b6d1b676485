/*
 * Hands every item state change it receives to the ItemPanel given at construction.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScheduleComboListener implements ItemListener
{
	private ItemPanel handler;

	ScheduleComboListener(ItemPanel itemPanel)
	{
		this.handler = itemPanel;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		handler.handleItemEvent(e);
	}
}
