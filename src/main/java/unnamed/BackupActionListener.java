/*
 * Forwards an action event to the owning ProgressDialog's onButtonAction only when the event came
 * from that dialog's button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupActionListener implements ActionListener{
	
	private final ProgressDialog owner;
	
	BackupActionListener(ProgressDialog panel) {
		owner = panel;
	}
	
	public final void actionPerformed(ActionEvent event) {
		if(event.getSource() == owner.button){
			owner.onButtonAction(event);
		}
	}
}
