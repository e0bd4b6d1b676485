/*
 * Passes every item state change from the components it is registered on directly to the owning
 * DecryptDialog's onItemChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LocationRadioListener
    implements ItemListener
{

    private DecryptDialog owner;

    LocationRadioListener(DecryptDialog dialog)
    {
        owner = dialog;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        owner.onItemChanged(event);
    }
}
