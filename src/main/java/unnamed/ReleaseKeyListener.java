/*
 * Reports a path change to the owning panel after every key release, whatever the key, so typed
 * edits are handled like browsed ones.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseKeyListener extends KeyAdapter
{

	private final PathSettingsPanel owner;

	ReleaseKeyListener(PathSettingsPanel owner)
	{
		this.owner = owner;
	}

	public final void keyReleased(KeyEvent e)
	{
		PathSettingsPanel.pathChanged(owner);
	}
}
