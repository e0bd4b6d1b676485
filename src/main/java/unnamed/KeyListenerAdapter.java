/*
 * Forwards each key press, and no other key event, to the owning FilterEditDialog's onKeyPressed
 * handler.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyListenerAdapter
	  extends KeyAdapter
{
	private final FilterEditDialog owner;
   
	KeyListenerAdapter(FilterEditDialog owner)
	{
		this.owner = owner;
	}

   public final void keyPressed(KeyEvent e)
   {
		this.owner.onKeyPressed(e);
   }
}
