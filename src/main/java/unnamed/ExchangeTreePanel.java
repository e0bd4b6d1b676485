/*
 * Shows a backup set's mail domains and their contents in a tree table, using the Exchange message
 * backup manager. The constructor builds the tree table, attaches mouse and lazy-expansion
 * listeners, then calls rebuildTree. rebuildTree creates the manager in the inherited
 * backupManager field. initView then asks buildRoot for a fresh root, installs a new MailTreeModel
 * and renderer, and expands the first domain. disableTree and enableTree switch the tree and a
 * wait cursor while work is in progress.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Panel showing the Exchange domains and their contents in a tree table.
 */
public class ExchangeTreePanel extends ExchangeBrowser {
    TreeTable treeTable;

    /**
     * Replaced by each initView call with the root that buildRoot returns.
     */
    protected BackupTreeNode rootNode = null;

    /**
     * Icons are loaded once per class from classpath image resources.
     */
    protected static final Icon defaultIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_default.gif")); // better not hard code

    protected static final Icon domainIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_Domain.gif"));

    protected static final Icon mailboxStoreIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_MailboxStore.gif"));
    protected static final Icon publicFolderStoreIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_PublicFolderStore.gif"));

    protected static final Icon mailboxIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Mailbox.gif"));

    protected static final Icon calendarIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Calendar.gif"));
    protected static final Icon contactsIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Contacts.gif"));
    protected static final Icon deletedItemsIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_DeletedItems.gif"));
    protected static final Icon draftsIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Drafts.gif"));
    protected static final Icon inboxIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Inbox.gif"));
    protected static final Icon journalIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Journal.gif"));
    protected static final Icon junkEmailIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_JunkE-mail.gif"));
    protected static final Icon notesIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Notes.gif"));
    protected static final Icon outboxIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Outbox.gif"));
    protected static final Icon sentItemsIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_SentItems.gif"));
    protected static final Icon tasksIcon = new ImageIcon(ExchangeTreePanel.class.getResource("/image/node_exm_Tasks.gif"));



    /**
     * Creates a new instance of ExchangeTreePanel
     * @param bSet BackupSet
     */
    public ExchangeTreePanel(BackupSet bSet) {
        // The superclass constructor runs before treeTable is created.
        super(bSet);
        scrollPane.getViewport().setBackground(Color.white);
        treeTable = new TreeTable();

        // Listeners go on the tree table itself, which is kept across rebuilds; only its model is
        // replaced.
        addTableMouseListener();

        // add tree expansion listener
        treeTable.getTree().addTreeExpansionListener(new LazyTreeExpansionListener(this));

        rebuildTree();
    }

    @Override
    protected final void rebuildTree() {
        // A new manager is requested on every rebuild; if that fails, the error is shown and
        // initView is skipped.
        try
        {
            // create the Exchange message backup manager
            backupManager = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
        }
        catch(Exception e)
        {
            Cache.showError(getTopLevelAncestor(),e.getMessage());
            return;
        }
        initView();
    }

    // Builds the root node holding the Exchange domains.
    @Override
    protected final BackupTreeNode buildRoot() {
        // A root is always returned; with no manager it has no children.
        ExchangeTreeNode rootNode = new ExchangeTreeNode(this);
        if(backupManager == null) return rootNode;
        // Any exception while listing stops the loop and is shown to the user, and the domains
        // added before it stay in the tree.
        try
        {
            // list the top-level nodes
            Vector nodes = backupManager.list("");

            // Each listed element is cast to a node; only entries whose type check passes become
            // domain nodes.
            for(int i=0; i<nodes.size(); i++)
            {
                ExMessageNodes$ExNode node = (ExMessageNodes$ExNode)nodes.elementAt(i);
                if(node.getType() == "DOMAIN_TYPE")
                {
                    // The domain node's caption is its listed path.
                    String caption = node.getPath();
                    ExchangeTreeNode domainNode = new ExchangeTreeNode(this, node, domainIcon, caption, true, true, false);
                    // Each domain's children are loaded before it is added to the root.
                    domainNode.reloadChildren();
                    rootNode.add(domainNode);
                }
            }
        }
        catch(Exception e)
        {
            // show the error and return the nodes built so far
            Cache.showError(getTopLevelAncestor(),e.getMessage());
        }
        return rootNode;
    }

    /**
    * Refreshes the table after a node has changed.
    */
    @Override
    protected final void refreshNode(TreeNode node) {
        // A null node is ignored. Otherwise the whole table is refreshed, not only the changed
        // node's rows, and only when the model is the adapter type.
        if(node == null) return;
        TableModel model = treeTable.getModel();
        if(model instanceof TreeTableModelAdapter)
            ((TreeTableModelAdapter)model).fireTableDataChanged();
    }

    protected final void initView() {
        rootNode = buildRoot();
        // A new model is built around the new root on every rebuild.
        treeTable.setTreeTableModel(new MailTreeModel(this, rootNode));
        treeTable.setTreeCellRenderer(new SelectableTreeCellRenderer(this));
        setContent(treeTable);

        // expand the first child of the root node
        expandFirstChild(rootNode);

        // set the preferred width of first column
        treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
    }

    @Override
    protected final void addListeners() {
    }

    protected final void addTableMouseListener() {
        treeTable.addMouseListener(
            new TreeTableMouseListener(this));
    }

    /**
     * Only the root's first child is expanded; a root with no children is left collapsed.
     */
    protected final void expandFirstChild(BackupTreeNode node) {
        if(node == null) return;
        if(node != null && (node.getChildCount() > 0))
        {
            BackupTreeNode rootFirstChild = (BackupTreeNode)node.getFirstChild();
            treeTable.getTree().expandPath(new TreePath(rootFirstChild.getPath()));
        }
    }

    /**
     * Disables the tree and shows the wait cursor; enableTree reverses both steps in the opposite
     * order.
     */
    protected final void disableTree() {
        if(treeTable.getTree() == null) return;
        treeTable.getTree().setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected final void enableTree() {
        if(treeTable.getTree() == null) return;
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        treeTable.getTree().setEnabled(true);
    }

    /**
    * Loads a class by name.
    */
    static final Class loadClass(String className)
    {
        // A missing class is rethrown as NoClassDefFoundError carrying the same message, so
        // callers handle no checked exception.
        try {
            return Class.forName(className);
        }catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
