/*
 * Keeps a tree-table in step with expand and collapse events. After either event, the table
 * adapter is told its data changed, because the visible rows shift.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

class LazyTreeExpansionListener implements TreeExpansionListener {
    private final ExchangeTreePanel panel;

    LazyTreeExpansionListener(ExchangeTreePanel exchangeTreePanel) {
        this.panel = exchangeTreePanel;
    }

    public final void treeExpanded(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        // An event without a path is ignored.
        if (path == null) {
            return;
        }
        ExchangeTreeNode exchangeTreeNode = (ExchangeTreeNode)path.getLastPathComponent();
        // Only nodes whose isLoaded() is true are reloaded here; any other node is left as it is.
        if (!exchangeTreeNode.isLoaded()) {
            return;
        }
        // The tree is disabled while the node's children are rebuilt and the model reloads that
        // subtree, then re-enabled before the table refresh.
        this.panel.disableTree();
        exchangeTreeNode.reloadChildren();
        ((MailTreeModel)this.panel.treeTable.getTree().getModel()).reload(exchangeTreeNode);
        this.panel.enableTree();
        ((TreeTableModelAdapter)this.panel.treeTable.getModel()).fireTableDataChanged();
    }

    public final void treeCollapsed(TreeExpansionEvent e) {
        ((TreeTableModelAdapter)this.panel.treeTable.getModel()).fireTableDataChanged();
    }
}
