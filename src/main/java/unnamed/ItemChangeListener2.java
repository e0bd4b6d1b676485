package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Hands every item state change to the panel unchanged.
 */
class ItemChangeListener2 implements ItemListener
{
	private ItemPanel handler;

	ItemChangeListener2(ItemPanel itemPanel)
	{
		this.handler = itemPanel;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		handler.handleItemEvent(e);
	}
}
