/*
 * Builds a selection tree with a System State node under the computer node and, when the Exchange
 * library loads, a Microsoft Exchange Server branch beside it. The constructor tries to get the
 * manager, then builds the nodes; refresh rebuilds them after the parent's refresh. Clicking
 * System State toggles a flag on the backup set instead of selecting files.
 */
package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeBackupManager;
import com.ixdaria.obm.ui.UIRes;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExchangeServerTreePanel extends ShellFolderTree
{

    protected MSExchangeBackupEvent exchangeEvent = null;
    protected MSExchangeBackupManager exchangeManager = null;
    protected static String lastStatus = "";
    protected final static Icon serversIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_svrs.gif"));
    protected final static Icon serverIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_svr.gif"));
    protected final static Icon storageGroupIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_sg.gif"));
    protected final static Icon mailboxIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_mbs.gif"));
    protected final static Icon publicFolderIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_pfs.gif"));
    protected final static Icon epaIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_epa.gif"));
    protected final static Icon databaseIcon = new ImageIcon(ExchangeServerTreePanel.class.getResource("/image/node_ex_db.gif"));

    public ExchangeServerTreePanel(BackupSet backupSet)
    {
        super(backupSet);
        exchangeEvent = new MSExchangeBackupEvent();
        try
        {
            // An exception here leaves the manager null, so rebuildNodes adds no Exchange branch.
            exchangeManager = MSExchangeBackupManager.getInstance(exchangeEvent);
        }
        catch(Exception ex) { }
        rebuildNodes();
    }

    protected final void selectNode(TreeNode node)
    {
        if(node == null)
            return;
        // The tag, not the file, marks the System State node; its selection lives in the backup
        // set, so the node is only repainted.
        if((node instanceof FileTreeNode) && "SYSTATE".equals(((FileTreeNode)node).getTag()))
        {
            backupSet.setSystemStateSelected(!backupSet.isSystemStateSelected());
            refreshNode(node);
        } else
        {
            super.selectNode(node);
        }
    }

    public final void refresh()
    {
        super.refresh();
        rebuildNodes();
    }

    protected final void rebuildNodes()
    {
        // Until the parent has built the computer node and put it under a root, there is nothing
        // to rebuild.
        if(myComputerNode == null)
            return;
        FileTreeNode rootNode = (FileTreeNode)myComputerNode.getParent();
        if(rootNode == null)
            return;
        // Both levels are cleared before the computer node is added again, so repeated refreshes
        // do not duplicate the System State or Exchange nodes.
        rootNode.removeAllChildren();
        myComputerNode.removeAllChildren();
        // The File only carries the localized label as the node's name; it is not a path on disk.
        File file = new File(UIRes.MESSAGES.getString("V_SYSTATE"));
        FileTreeNode systateNode = new FileTreeNode(this, file, ShellFolderTree.nodeExpandIcon, file.getName(), false, true, false, false);
        systateNode.setTag("SYSTATE");
        myComputerNode.add(systateNode);
        rootNode.add(myComputerNode);
        ((DefaultTreeModel)tree.getModel()).reload(rootNode);
        if(exchangeManager != null)
        {
            if(rootNode == null)
                return;
            File serversFile = new File("Microsoft Exchange Server");
            FileTreeNode serversNode = new FileTreeNode(this, serversFile, serversIcon, "Microsoft Exchange Server", true, false, false, false);
            // The branch is loaded before it is added and expanded, so its children show at once.
            serversNode.reload();
            rootNode.add(serversNode);
            ((DefaultTreeModel)tree.getModel()).reload(rootNode);
            tree.expandPath(new TreePath(serversNode.getPath()));
        }
        tree.expandPath(new TreePath(myComputerNode.getPath()));
    }
}
