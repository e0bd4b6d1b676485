package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeselectAllAction extends AbstractAction
{	
	private final ShellFolderTree tree;	

	DeselectAllAction(ShellFolderTree owner, String name)
	{
		super(name);
		tree = owner;	
	}

	/**
	 * Applies select-only to the node the popup menu was opened on.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		tree.selectOnlyNode(tree.popupMenu.getTargetNode());
	}
}
