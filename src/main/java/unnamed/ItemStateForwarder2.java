package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes every item change from the listener straight to the dialog's onItemChanged.
 */
class ItemStateForwarder2
    implements ItemListener
{

    private DecryptDialog owner;

    ItemStateForwarder2(DecryptDialog decryptdialog)
    {
        owner = decryptdialog;
    }

    public final void itemStateChanged(ItemEvent itemevent)
    {
        owner.onItemChanged(itemevent);
    }
}
