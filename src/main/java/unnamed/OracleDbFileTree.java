/*
 * Builds a browse tree of an Oracle database backup set's files on local disk, under a "ROOT" node
 * with one "Oracle Database Server" child. buildTree fixes rootPath, then browseDirectory walks
 * the folder: each subfolder becomes a node named relative to rootPath, and each file goes to
 * addFile. addFile keeps a readable file only if the job has Oracle enabled, or if isSystemOwned
 * finds it owned by SYSTEM through a database lookup. Missing or unreadable paths are logged as
 * warnings and skipped. The static stopped flag, set through setStopped, ends the walk early in
 * all instances.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class OracleDbFileTree extends LocalBrowseNode {
    /**
     * Static and volatile, so a stop set from another thread is seen by a walk that is running.
     */
    private static volatile boolean stopped;
    private LogEventListener listener;
    private Context options;
    /**
     * Owner names by file, loaded on the first isSystemOwned call and reused after that.
     */
    private Map owners;
    private static ObcRes res;
    private String rootPath;
    
    static {
        OracleDbFileTree.stopped = false;
        res = Context.getResources();
    }
    
    public OracleDbFileTree(final FileListStore fileListStore, final Context context) {
        this(fileListStore, "", context);
    }
    
    public OracleDbFileTree(final FileListStore fileListStore, final String path, final Context context) {
        super(fileListStore, path);
        this.listener = new OwnerBusyListener(this);
        this.options = context;
    }
    
    public final LocalBrowseNode buildTree(final BackupSet backupSet, final BackupSetEvent backupSetEvent) throws IOException {
        // Clears any stop left over from an earlier build, so this walk is not ended before it
        // starts.
        OracleDbFileTree.stopped = false;
        backupSetEvent.addListener(this.listener);
        OracleDbFileTree nodeOracle;
        try {
            // The returned tree is made of new nodes; this instance only holds the rootPath and
            // owners used during the walk.
            final LocalBrowseNode localBrowseNode = new OracleDbFileTree(this.getTree(), "ROOT", this.options);
            final OracleDbFileTree nodeOracleFileNode = new OracleDbFileTree(this.getTree(), "Oracle Database Server", this.options);
            localBrowseNode.saveNode(nodeOracleFileNode);
            final File file = new File(new File(backupSet.getDirectory()), backupSet.getFileName());
            // rootPath must be set before browsing, because every child path is cut relative to
            // it; a single file is cut relative to its folder.
            this.rootPath = file.isFile() ? file.getAbsoluteFile().getParent() : file.getAbsolutePath();
            browseDirectory(file, nodeOracleFileNode, backupSet, backupSetEvent);
            nodeOracle = (OracleDbFileTree) localBrowseNode;
        } finally {
            // The listener is removed even when the walk throws, so it does not stay on the event
            // after the build.
            backupSetEvent.removeListener(this.listener);
        }
        return nodeOracle;
    }
    
    private void browseDirectory(final File file, final FileSource source, final BackupSet backupSet, final BackupSetEvent backupSetEvent) throws IOException {
        if (OracleDbFileTree.stopped) {
            return;
        }
        final String absolutePath = file.getAbsolutePath();
        if (file.exists()) {
            if (file.isFile()) {
                this.addFile(file, source, backupSet, backupSetEvent);
            } else if (file.isDirectory()) {
                if (!file.canRead()) {
                    final String message = OracleDbFileTree.res.format("BS_ACCESS_DENIED", file.getAbsolutePath());
                    backupSetEvent.fireLogWarnEvent(message);
                    backupSetEvent.fireLogServerWarnEvent(message);
                    return;
                }
                final File[] listFiles = file.listFiles();
                // listFiles gives null when the folder cannot be listed, and the loop then does
                // nothing.
                for (int i = 0; listFiles != null && i < listFiles.length; ++i) {
                    if (!listFiles[i].exists()) {
                        final String message = OracleDbFileTree.res.format("BS_FILE_DOES_NOT_EXIST", listFiles[i]);
                        backupSetEvent.fireLogWarnEvent(message);
                        backupSetEvent.fireLogServerWarnEvent(message);
                    } else if (listFiles[i].isFile()) {
                        // Files go back through browseDirectory with the same node, so they are
                        // added as entries of the folder being listed.
                        this.browseDirectory(listFiles[i], source, backupSet, backupSetEvent);
                    } else if (listFiles[i].isDirectory()) {
                        // The +1 also skips the separator after rootPath: with rootPath
                        // "/data/db", "/data/db/arch" becomes "Oracle Database Server/arch".
                        final String path = "Oracle Database Server" + File.separator + listFiles[i].getAbsolutePath().substring(this.rootPath.length() + 1);
                        final OracleDbFileTree oracleFileNode = new OracleDbFileTree(this.getTree(), path, this.options);
                        source.saveNode(oracleFileNode);
                        this.browseDirectory(listFiles[i], oracleFileNode, backupSet, backupSetEvent);
                    }
                }
            }
        } else {
            final String message = OracleDbFileTree.res.format("BS_FILE_DOES_NOT_EXIST", absolutePath);
            backupSetEvent.fireLogWarnEvent(message);
            backupSetEvent.fireLogServerWarnEvent(message);
        }
    }
    
    private void addFile(final File file, final FileSource source, final BackupSet backupSet, final BackupSetEvent backupSetEvent) throws IOException {
        if (OracleDbFileTree.stopped) {
            return;
        }
        final String absolutePath = file.getAbsolutePath();
        final String path = "Oracle Database Server" + File.separator + absolutePath.substring(this.rootPath.length() + 1);
        if (!file.exists() || !file.isFile()) {
            // This only warns; the read check below is what skips the file.
            backupSetEvent.fireLogWarnEvent("File expected");
        }
        if (!file.canRead()) {
            backupSetEvent.fireLogWarnEvent(OracleDbFileTree.res.format("BS_ACCESS_DENIED", absolutePath));
            return;
        }
        // Without Oracle enabled, only SYSTEM-owned files are added, and the owner lookup is made
        // only in that case.
        if (!this.options.getJobInfo().isOracleEnabled() && !this.isSystemOwned(backupSet, file.getName())) {
            backupSetEvent.fireLogWarnEvent(OracleDbFileTree.res.format("BS_ORACLE_NOT_ENABLED", absolutePath));
            return;
        }
        source.putEntry(new LocalFileSource(file, path));
    }
    
    // Looks the file up in the database's owner map (loaded once) and checks that SYSTEM owns it.
    private boolean isSystemOwned(final BackupSet backupSet, final String fileName) {
        if (this.owners == null) {
            final String protocol = backupSet.getProtocol();
            final String port = backupSet.getPort();
            final String serverHost = backupSet.getDbServer();
            final String userId = backupSet.getDbUser();
            final String password = backupSet.getDbPassword();
            backupSet.getTimeout();
            final String absolutePath = new File(new File(backupSet.getDirectory()), backupSet.getFileName()).getAbsolutePath();
            try {
                final UserQuery userQuery = new UserLookup(serverHost, userId, password, protocol, port, absolutePath);
                try {
                    this.owners = userQuery.getOwners();
                } finally {
                    userQuery.close();
                }
            } catch (Exception ex) {
                // A failed lookup leaves owners null, so the next call tries the database again.
                return false;
            }
        }
        for (final Object o : this.owners.entrySet()) {
            final Map.Entry mapEntry = (Map.Entry) o;
            final String file = (String) mapEntry.getKey();
            final String owner = (String) mapEntry.getValue();
            // Keys are normalized before matching, while fileName is the bare file name, so only
            // keys that normalize to that name match.
            if (FileUtil.normalizePath(file).equals(fileName)) {
                if ("SYSTEM".equals(owner)) {
                    return true;
                }
                continue;
            }
        }
        return false;
    }
    
    /**
     * Returns the value just set.
     */
    static final boolean setStopped(final boolean cancelled) {
        return OracleDbFileTree.stopped = cancelled;
    }
}
