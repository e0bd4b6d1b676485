/*
 * A named action that, when fired, reads the current selection from the dialog's selector and
 * passes it to the dialog's applySelection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectionAction extends AbstractAction
{

	private final JSelectSQLTypeDialog owner;

	SelectionAction(JSelectSQLTypeDialog owner, String str)
	{
		super(str);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.applySelection(owner.selector.getSelection());
	}
}
