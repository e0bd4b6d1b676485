/*
 * Handles mouse releases on a ShellFolderTree's tree. A right-click on a selectable node opens one
 * of three popup menus, chosen by the node's kind, with actions enabled from its selection state.
 * A plain click near the row's left edge selects the node. A node that reports included files
 * shows an error instead.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeMouseAdapter extends MouseAdapter
{

    private final ShellFolderTree panel;

    TreeMouseAdapter(ShellFolderTree shellfoldertree)
    {
        panel = shellfoldertree;
    }

    public final void mouseReleased(MouseEvent event)
    {
        // A release outside any row gives a null path and is ignored.
        TreePath treepath = panel.tree.getPathForLocation(event.getX(), event.getY());
        if(treepath == null)
            return;
        FileTreeNode filetreenode = (FileTreeNode)treepath.getLastPathComponent();
        if(!filetreenode.isSelectable())
            return;
        // The equality test counts only a right-button release with no modifier keys held; a
        // Shift+right-click falls through to the click branch below.
        if(event.getModifiers() == InputEvent.BUTTON3_MASK)
        {
            int i;
            if(filetreenode.hasIncludedFiles())
            {
                Cache.showError(panel.getTopLevelAncestor(), panel.getSelectErrorMessage());
            } else
            if(filetreenode.isSelected())
            {
                // Only states 0 and 1 are tested: state 1 disables select-all, state 0 disables
                // deselect-all, and any other value enables both.
                i = filetreenode.getSelectionState();
                if(i == 1)
                    panel.selectAllAction2.setEnabled(false);
                else
                    panel.selectAllAction2.setEnabled(true);
                if(i == 0)
                    panel.deselectAllAction2.setEnabled(false);
                else
                    panel.deselectAllAction2.setEnabled(true);
                panel.popupMenu.setNode(filetreenode);
                panel.popupMenu.show(event.getComponent(), event.getX(), event.getY());
            } else
            if(filetreenode.isGroup())
            {
                i = filetreenode.getSelectionState();
                if(i == 1)
                    panel.selectAllAction.setEnabled(false);
                else
                    panel.selectAllAction.setEnabled(true);
                // For groups, select-only is enabled only in state 3.
                if(i == 3)
                    panel.selectOnlyAction.setEnabled(true);
                else
                    panel.selectOnlyAction.setEnabled(false);
                if(i == 0)
                    panel.deselectAllAction.setEnabled(false);
                else
                    panel.deselectAllAction.setEnabled(true);
                panel.groupMenu.setNode(filetreenode);
                panel.groupMenu.show(event.getComponent(), event.getX(), event.getY());
            } else
            {
                i = filetreenode.getSelectionState();
                // A single item in state 0 can only be selected, and in state 1 only deselected;
                // any other state disables both actions.
                if(i == 0)
                    panel.selectAction.setEnabled(true);
                else
                    panel.selectAction.setEnabled(false);
                if(i == 1)
                    panel.deselectAction.setEnabled(true);
                else
                    panel.deselectAction.setEnabled(false);
                panel.selectMenu.setNode(filetreenode);
                panel.selectMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        } else
        if(event.getX() < panel.tree.getPathBounds(treepath).x + 16)
            if(filetreenode.hasIncludedFiles())
                Cache.showError(panel.getTopLevelAncestor(), panel.getSelectErrorMessage());
            else
                panel.selectNode(filetreenode);
    }
}
