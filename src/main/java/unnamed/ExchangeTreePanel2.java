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

/**
 * File tree extended with a System State node under My Computer and, when the Exchange manager is
 * available, a Microsoft Exchange Server branch.
 */
public class ExchangeTreePanel2 extends ShellFolderTree
{

    protected MSExchangeBackupEvent exchangeEvent = null;
    protected MSExchangeBackupManager exchangeManager = null;
    protected static String lastStatus = "";
    protected final static Icon serversIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_svrs.gif"));
    protected final static Icon serverIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_svr.gif"));
    protected final static Icon storageGroupIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_sg.gif"));
    protected final static Icon mailboxIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_mbs.gif"));
    protected final static Icon publicFolderIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_pfs.gif"));
    protected final static Icon epaIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_epa.gif"));
    protected final static Icon databaseIcon = new ImageIcon(ExchangeTreePanel2.class.getResource("/image/node_ex_db.gif"));

    public ExchangeTreePanel2(BackupSet backupset)
    {
        super(backupset);
        exchangeEvent = new MSExchangeBackupEvent();
        try
        {
            // If the manager cannot be obtained it stays null and the Exchange branch is not
            // built.
            exchangeManager = MSExchangeBackupManager.getInstance(exchangeEvent);
        }
        catch(Exception _ex) { }
        rebuildNodes();
    }

    protected final void selectNode(TreeNode treenode)
    {
        if(treenode == null)
            return;
        // The SYSTATE node flips the backup set's system state flag instead of going through item
        // selection.
        if((treenode instanceof FileTreeNode) && "SYSTATE".equals(((FileTreeNode)treenode).getTag()))
        {
            backupSet.setSystemStateSelected(!backupSet.isSystemStateSelected());
            refreshNode(treenode);
        } else
        {
            super.selectNode(treenode);
        }
    }

    public final void refresh()
    {
        // The parent rebuild discards these extra nodes, so they are added again after it.
        super.refresh();
        rebuildNodes();
    }

    protected final void rebuildNodes()
    {
        if(myComputerNode == null)
            return;
        FileTreeNode filetreenode = (FileTreeNode)myComputerNode.getParent();
        if(filetreenode == null)
            return;
        // The parent's children are cleared, then My Computer is added back, so My Computer ends
        // up as its first child.
        filetreenode.removeAllChildren();
        myComputerNode.removeAllChildren();
        // The System State node is given a File made from a localized label, not from a real path.
        File file = new File(UIRes.MESSAGES.getString("V_SYSTATE"));
        FileTreeNode _systateNode = new FileTreeNode(this, file, ShellFolderTree.nodeExpandIcon, file.getName(), false, true, false, false);
        _systateNode.setTag("SYSTATE");
        myComputerNode.add(_systateNode);
        filetreenode.add(myComputerNode);
        ((DefaultTreeModel)tree.getModel()).reload(filetreenode);
        if(exchangeManager != null)
        {
            if(filetreenode == null)
                return;
            File file1 = new File("Microsoft Exchange Server");
            FileTreeNode filetreenode1 = new FileTreeNode(this, file1, serversIcon, "Microsoft Exchange Server", true, false, false, false);
            // Loads the Exchange children before the node is attached, so the reload below shows
            // them at once.
            filetreenode1.reload();
            filetreenode.add(filetreenode1);
            ((DefaultTreeModel)tree.getModel()).reload(filetreenode);
            tree.expandPath(new TreePath(filetreenode1.getPath()));
        }
        tree.expandPath(new TreePath(myComputerNode.getPath()));
    }
}
