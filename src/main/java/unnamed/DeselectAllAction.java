package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeselectAllAction extends AbstractAction
{	
	private final SelectableTreePanel tree;	

	DeselectAllAction(SelectableTreePanel owner, String name)
	{
		super(name);
		tree = owner;	
	}

	/**
	 * Deselects the node the popup menu was opened on.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		tree.deselectNode(NodePopupMenu.getTargetNode(e));
	}
}
