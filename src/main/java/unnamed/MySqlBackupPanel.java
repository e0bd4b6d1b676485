/*
 * Tree panel for MySQL backup sets. rebuildTree asks DatabaseLister for the database names, using
 * the set's server, user and password and a working folder named by the set id under its temp
 * directory. It then defers to the superclass rebuild. buildRoot makes a "MySQL" root with one
 * child node per listed database.
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MySqlBackupPanel extends SelectableTreePanel
{
    Collection databases = null;

    protected static final Icon serverIcon = new ImageIcon(MySqlBackupPanel.class.getResource("/image/server.gif"));
    protected static final Icon databaseIcon = new ImageIcon(MySqlBackupPanel.class.getResource("/image/database.gif"));

    public MySqlBackupPanel(BackupSet backupSet)
    {
        super(backupSet);
        rebuildTree();
    }

    protected final BackupTreeNode buildRoot()
    {
        String name = "MySQL";

        File file = new File(name);
        BackupTreeNode parent = new BackupTreeNode(this, file, serverIcon, name, true, true);

        // Until a listing succeeds, the root has no database children.
        if (databases == null)
            return parent;

        for (Iterator iter = databases.iterator(); iter.hasNext(); )
        {
            String dbName = (String) iter.next();
            File dbFile = new File(file, dbName);
            parent.add(new BackupTreeNode(this, dbFile, databaseIcon, dbName, false, true));
        }

        return parent;
    }

    protected final void rebuildTree()
    {
        String host = backupSet.getDbServer();
        String user = backupSet.getDbUser();
        String password = backupSet.getDbPassword();
        // For example, temp directory /tmp and set id 123 give /tmp/123, made absolute.
        String saveDir = new File(new File(backupSet.getTempDir()), backupSet.getId()).getAbsolutePath();

        try
        {
            DatabaseLister lister = new DatabaseLister(host, user, password, saveDir, System.currentTimeMillis(), backupSet, new BackupSetEvent());
            databases = lister.listDatabases();
        }
        catch (Exception e)
        {
            // On failure the error is shown and the content becomes an empty panel. The superclass
            // rebuild is skipped, and databases keeps its previous value.
            Cache.showError(this.getTopLevelAncestor(), e.getMessage());
            setContent(new JPanel());
            return;
        }

        super.rebuildTree();
    }
}
