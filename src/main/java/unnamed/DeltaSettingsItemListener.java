/*
 * Passes every item state change, without filtering, to the owning DeltaSettingsPanel's
 * onItemStateChanged.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DeltaSettingsItemListener implements ItemListener{
	
	private DeltaSettingsPanel owner;
	
	
	DeltaSettingsItemListener(DeltaSettingsPanel dispatcher){
		owner = dispatcher;
	}
	
	
	public final void itemStateChanged(ItemEvent event){
		owner.onItemStateChanged(event);
	}
}
