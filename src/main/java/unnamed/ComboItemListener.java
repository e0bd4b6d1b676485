/*
 * Forwards every item selection change from the combo box it listens to straight to the owning
 * RestorePanel's onItemStateChanged, adding no logic of its own.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener
{
   private RestorePanel owner;

   ComboItemListener(RestorePanel owner)
   {
      this.owner = owner;
   }

   public final void itemStateChanged(ItemEvent ie)
   {
      owner.onItemStateChanged(ie);
   }
}
