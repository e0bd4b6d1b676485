/*
 * Refreshes a folder tree node when it is expanded. It reloads the node's own children, then has
 * the panel's tree model refresh that subtree, with the panel's tree disabled meanwhile.
 * Collapsing does nothing.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

class BackupTreeExpansionListener implements TreeExpansionListener
{
    private final ShellFolderTree panel;

    BackupTreeExpansionListener(ShellFolderTree panel)
    {
        this.panel = panel;
    }

    public final void treeExpanded(TreeExpansionEvent evt)
    {
        TreePath path = evt.getPath();
        if (path == null)
            return;

        // Every path component is assumed to be a FileTreeNode; any other node type would throw
        // ClassCastException here.
        FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
        // Only selectable nodes are reloaded on expansion. The reload is wrapped in
        // disableTree/enableTree on the panel.
        if (!node.isSelectable())
            return;

        panel.disableTree();

        node.reload();
        ( (DefaultTreeModel) panel.tree.getModel()).reload(node);

        panel.enableTree();
    }

    public final void treeCollapsed(TreeExpansionEvent evt)
    {
    }
}
