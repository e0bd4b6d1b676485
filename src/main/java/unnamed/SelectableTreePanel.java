/*
 * Base Swing panel that shows a single-selection JTree of backup items in a scroll pane, with
 * right-click popup menus whose actions mark items in a BackupSet. Subclasses supply the nodes
 * through buildRoot, and rebuildTree puts them in a fresh model with a selection-aware renderer.
 * The select helpers change the BackupSet first and then refresh the row, so the new mark is
 * drawn. The constructor builds the actions before it attaches the mouse listener.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class SelectableTreePanel extends JPanel
{
    /**
     * Stays null with the no-argument constructor, and the select helpers dereference it, so it
     * has to be set before any node is selected.
     */
    protected BackupSet backupSet = null;
    /**
     * Read from Context once, when the panel is created; later changes to Context.debugMode are
     * not seen here.
     */
    protected boolean debugMode = Context.debugMode;

    JScrollPane scrollPane = new JScrollPane();
    JTree tree = new JTree();
    NodePopupMenu selectMenu = new NodePopupMenu();
    AbstractAction selectAction = null;
    AbstractAction deselectAction = null;
    NodePopupMenu groupMenu = new NodePopupMenu();
    AbstractAction selectAllAction = null;
    AbstractAction selectOnlyAction = null;
    AbstractAction deselectAllAction = null;
    
    /**
     * Shared by every instance and loaded once, when the class initializes.
     */
    protected final static Icon dirClosedIcon = new ImageIcon(SelectableTreePanel.class.getResource("/image/fDirClosed.gif"));
    protected final static Icon dirOpenIcon = new ImageIcon(SelectableTreePanel.class.getResource("/image/fDirOpen.gif"));
    protected final static Icon rootIcon = new ImageIcon(SelectableTreePanel.class.getResource("/image/fRoot.gif"));

    public SelectableTreePanel()
    {
        setLayout(new BorderLayout(0, 5));
        setSize(430, 270);

        // create content panel
        add("Center", scrollPane);

        // setup tree
        tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setFont(FontSetup.DEFAULT_FONT);
        tree.setRootVisible(true);
        tree.setRowHeight(17);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // addListeners can be overridden, and an override runs here, before the subclass's own
        // field initializers.
        createActions();
        
        addListeners();
    }
    
    public SelectableTreePanel(BackupSet backupSet)
    {
        this();
        // The BackupSet is set only after this() has built the menus and the listener, so none of
        // those steps may use it.
        this.backupSet = backupSet;
    }
    
    protected abstract BackupTreeNode buildRoot();
    
    protected final void createActions()
    {
        // create select popup menu
        selectAction = new SelectAction(this, UIRes.MESSAGES.getString("MI_SELECT"));
        selectMenu.add(selectAction);
        deselectAction = new DeselectAction(this, UIRes.MESSAGES.getString("MI_DESELECT"));
        selectMenu.add(deselectAction);
        
        // create group popup menu
        selectAllAction = new SelectAllAction(this, UIRes.MESSAGES.getString("MI_SELECTALL"));
        groupMenu.add(selectAllAction);
        selectOnlyAction = new SelectOnlyAction(this, UIRes.MESSAGES.getString("MI_SELECTONLY"));
        groupMenu.add(selectOnlyAction);
        deselectAllAction = new DeselectAllAction(this, UIRes.MESSAGES.getString("MI_DESELECTALL"));
        groupMenu.add(deselectAllAction);
    }
    
    protected void addListeners()
    {
        // add mouse listener to the tree
        tree.addMouseListener(new SelectableTreeMouseListener(this));
    }
    
    protected void selectNode(TreeNode treeNode)
    {
        // Null, and nodes that are not BackupTreeNode, are ignored without any message.
        if ((treeNode == null) || !(treeNode instanceof BackupTreeNode))
            return;

        backupSet.selectItem(((BackupTreeNode) treeNode).getItem());
        refreshNode(treeNode);
    }
    
    protected void deselectNode(TreeNode treeNode)
    {
        if ((treeNode == null) || !(treeNode instanceof BackupTreeNode))
            return;

        backupSet.deselectItem(((BackupTreeNode) treeNode).getItem());
        refreshNode(treeNode);
    }
    
    protected void selectOnlyNode(TreeNode treeNode)
    {
        if ((treeNode == null) || !(treeNode instanceof BackupTreeNode))
            return;

        backupSet.selectOnlyItem(((BackupTreeNode) treeNode).getItem());
        refreshNode(treeNode);
    }
    
    protected final void setContent(Component c)
    {
        scrollPane.getViewport().removeAll();
        scrollPane.getViewport().add(c);
    }
    
    protected void expandFirstChild(BackupTreeNode root)
    {
        if (root == null)
            return;
        
        // Only the first child is expanded, so the tree opens one level below it; a root with no
        // children leaves the tree collapsed.
        if ((root != null) && (root.getChildCount() > 0)) 
        {
            BackupTreeNode n = (BackupTreeNode)root.getFirstChild();
            tree.expandPath(new TreePath(n.getPath()));
        }
    }
    
    protected String getSelectErrorMessage()
    {
        return UIRes.MESSAGES.getString("M_ERR_SELECT");
    }

    protected void refreshNode(TreeNode treeNode)
    {
        // The cast relies on rebuildTree having installed a DefaultTreeModel.
        if (treeNode == null)
            return;

        ((DefaultTreeModel)tree.getModel()).nodeChanged(treeNode);
        // The marks of the node's folders and contents follow from its state, so all rows are
        // drawn again.
        tree.repaint();
    }

    protected void rebuildTree()
    {
        BackupTreeNode root = buildRoot();
        // A new model discards the old nodes and their expansion state, which is why
        // expandFirstChild runs afterwards.
        tree.setModel(new DefaultTreeModel(root));
        tree.setCellRenderer(new SelectableTreeCellRenderer(this));
        setContent(tree); 
        expandFirstChild(root);
    }
    
    public void refresh()
    {
        rebuildTree();
    }
    
    protected void disableTree()
    {
        if (tree == null)
            return;
        tree.setEnabled(false);
        // The wait cursor goes on the panel, not on the tree; enableTree restores the default, so
        // the two calls belong in pairs.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    
    protected void enableTree()
    {
        if (tree == null)
            return;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        tree.setEnabled(true);
    }
}
