/*
 * Forwards a window-closing event to the confirm dialog only when that dialog is the event's
 * source; events from other windows are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener extends WindowAdapter
{
	private final OverwriteConfirmDialog dialog;

	DialogCloseListener( final OverwriteConfirmDialog dialog )
	{
		this.dialog = dialog;
	}

	public final void windowClosing( final WindowEvent e )
	{
		if( e.getSource() == dialog )
		{
			dialog.onWindowClosing( e );
		}
	}
}
