/*
 * Shows the backup sets as a single-selection JTree under one root profile node, and adds a delete
 * button to the panel's tool bar. The constructor runs initView, addListeners and loadBackupSets
 * in that order. Listeners need the tree and button built first, and loading needs the root node
 * and model. Each backup set becomes a child node holding the BackupSet, with fixed sub-nodes told
 * apart by numeric type codes chosen from the set's source type. Package-level static access
 * methods let listener classes reach the private tree-editing methods.
 */
package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BackupSetPanel extends BasePanel
{
    protected BackupPanel controller;
    protected JTree tree;
    protected DefaultTreeModel treeModel;
    /**
     * Top of the tree, created with type 0. Every child added by addBackupSet carries a BackupSet
     * as its user object.
     */
    protected ProfileNode rootNode;
    protected DeleteButton deleteButton;
    protected JToolBar toolBar;

    protected static final Icon iconFile = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_File-r.gif"));
    protected static final Icon iconSysState = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_SysState-r.gif"));
    protected static final Icon iconDomino = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_LDomino-r.gif"));
    protected static final Icon iconNotes = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_LNotes-r.gif"));
    protected static final Icon iconExchange = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_MSExchange-r.gif"));
    protected static final Icon iconExMail = new ImageIcon(BackupSetPanel.class.getResource("/image/node_BSet_MSExMail-r.gif"));
    protected static final Icon iconMSSQL = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_MSSQL-r.gif"));
    protected static final Icon iconMySQL = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_MySQL-r.gif"));
    protected static final Icon iconOracle = new ImageIcon(BackupSetPanel.class.getResource("/image/nodeBSet_Oracle-r.gif"));

    public BackupSetPanel(BackupPanel controller)
    {
        super(new ImageIcon(BackupSetPanel.class.getResource("/image/ctrlBackup.gif")), UIRes.MESSAGES.getString("T_CTRL_BACKUP"));

        this.controller = controller;

        // Order matters: addListeners dereferences the tree and deleteButton created by initView,
        // and loadBackupSets inserts through treeModel and rootNode.
        this.initView();
        this.addListeners();
        this.loadBackupSets();

        // The tree only exists after initView, so the scroll pane can only be built here.
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setBorder(new EmptyLineBorder());

        this.add(scrollPane);
    }

    public final void initView()
    {
        // Add the tool bar
        toolBar = new ToolBarPanel(JToolBar.HORIZONTAL);
        deleteButton = new DeleteButton(new ImageIcon(BackupSetPanel.class.getResource("/image/cmdDeleteSet.gif")));
        toolBar.add(deleteButton);
        deleteButton.setToolTipText(UIRes.MESSAGES.getString("C_BSET_DEL"));

        this.setToolBar(toolBar);

        //initialize the tree
        this.rootNode = new ProfileNode(this, UIRes.MESSAGES.getString("T_PROFILE"), 0);
        this.treeModel = new DefaultTreeModel(rootNode);
        this.tree = new JTree(treeModel);
        tree.setFont(FontSetup.DEFAULT_FONT);
        tree.setCellRenderer(new BackupSetCellRenderer(this));
        // Single selection guarantees getSelectedNode deals with at most one path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setEditable(false);
        // Fixed row height of 17 pixels, so rows do not size themselves from the renderer.
        tree.setRowHeight(17);
    }

    public final void addListeners()
    {
        // Install Tree Selection Listener
        this.tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        this.deleteButton.addActionListener(new DeleteActionHandler(this));
        // Registers this panel with the shared Cache instance, so it also reacts to cache events,
        // not just to its own widgets.
        Cache.instance.addListener(new ServerStateListener(this));
        this.addFocusListener(new FocusHandler(this));
    }

    /**
     * <p>Add the backup set list to the tree, specified from BackupSetRegistry.</p>
     */
    public final void loadBackupSets()
    {
        ArrayList backupSets = BackupSetRegistry.getBackupSets();
        // The early return is required: with no sets the root has no children, and the
        // getChildAt(0) call below would throw ArrayIndexOutOfBoundsException.
        if(backupSets.isEmpty())
        {
            Cache.showEmpty(true, false);
            return;
        }

        // Sets are appended in registry order, so tree order matches the registry list.
        for(int i = 0; i < backupSets.size(); i++)
        {
            addBackupSet((BackupSet)backupSets.get(i));
        }

        //expand first node only
        expandNode((ProfileNode)rootNode.getChildAt(0), -1);
    }

    /**
     * <p>Find the node with specified name.</p>
     *
     * @param name the name of the backup set
     */
    public final ProfileNode findProfileNode(String name)
    {
        if(name == null) return null;

        int count = rootNode.getChildCount();
        for(int i = 0; i < count; i++)
        {
            ProfileNode child = (ProfileNode)rootNode.getChildAt(i);
            // Every root child is cast to BackupSet without a check. If names are duplicated, the
            // first match wins.
            if(name.equals(((BackupSet)child.getUserObject()).getName()))
                return child;
        }

        return null;
    }

    /**
     * <p>Add the given backup set to the root node.</p>
     */
    public final void addBackupSet(BackupSet backupSet)
    {
        if(backupSet == null) return;

        DefaultMutableTreeNode node = createProfileNode(backupSet);

        // Inserting at index childCount appends the node, and going through the model notifies the
        // JTree so the new row appears.
        treeModel.insertNodeInto(node, this.rootNode, this.rootNode.getChildCount());

        // Scrolls the new set's node into view, so the tree moves with each set as it is loaded.
        tree.scrollPathToVisible(new TreePath(node.getPath()));
    }

    /**
     * <p>Remove this node from the model.</p>
     */
    private final void removeProfileNode(String name)
    {
        ProfileNode node = this.findProfileNode(name);
        if(node == null) return;
        // Removing through the model updates the view. An unknown or null name does nothing.
        treeModel.removeNodeFromParent(node);
    }

    /**
     * <p>Update the specified node.</p>
     */
    private final void updateNode(ProfileNode node, boolean stateDirty)
    {
        if(node == null) return;
        node.setDirty(stateDirty);
        // nodeChanged makes the tree repaint the node so the new dirty flag shows.
        treeModel.nodeChanged(node);
    }

    /**
     * <p>Creates the hierarchy of nodes for the backup set.</p>
     */
    private final ProfileNode createProfileNode(BackupSet backupSet)
    {
        if(backupSet == null) return null;

        String sourceType = backupSet.getType();

        // Children are added in insertion order, not by code. A FILE set gets 200, 300, 400, 500,
        // 600, 601, 605, 604, 603, 602, which is ten nodes. A Microsoft Exchange Mail set skips
        // 400 and 603, giving eight. A System State set skips 400, 604 and 602, giving seven.
        ProfileNode rootNode = new ProfileNode(this, backupSet, 100);
        rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_SOURCE"), 200));
        rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_SCHEDULE"), 300));

        // No filter definition for 'client type'
        if (!"Microsoft Exchange Server".equals(sourceType) && !"Microsoft Exchange Mail".equals(sourceType) && 
            !"Microsoft SQL Server".equals(sourceType) && !"MySQL".equals(sourceType) && !"Oracle Database Server".equals(sourceType)
            && !"System State".equals(sourceType))
                rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_FILTER"), 400));

        
        // Command tool, setting, encryption and retention nodes are added for every source type.
        rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_CMDTOOL"), 500));
        rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_SETTING"), 600));
        rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_ENCRYPT"), 601));
        rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_RETENTION"), 605));

        if (!"System State".equals(sourceType)){
        	// The type-604 node's label is a constant rather than a message lookup.
        	rootNode.add(new ProfileNode(this, ResourceLabels.LABEL, 604));
        }

        if (!"Microsoft Exchange Mail".equals(sourceType)){
        	rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_DELTA"), 603));
        }
        
        //only add local copy for file and exchange mail
        if("FILE".equals(sourceType) || "Microsoft Exchange Mail".equals(sourceType))
            rootNode.add(new ProfileNode(this, UIRes.MESSAGES.getString("T_LCOPY"), 602));

        return rootNode;
    }

    /**
     * Select the source node after equal the backupsetname
     */
    public final void selectSourceNode(String backupSetName)
    {
        if(backupSetName == null) return;
        ProfileNode backupSetNode = null;
        ProfileNode sourceNode = null;
        int count = rootNode.getChildCount();
        if(count == 0) return;
        for(int i=0;i<count;i++)
        {
            backupSetNode = (ProfileNode)rootNode.getChildAt(i);
            Object userObject = backupSetNode.getUserObject();
            // Unlike findProfileNode, this checks the user object's type, so a child without a
            // BackupSet is skipped rather than causing a ClassCastException.
            if(userObject instanceof BackupSet)
            {
                BackupSet backupSet = (BackupSet)userObject;
                if(backupSetName.equals(backupSet.getName()))
                {
                    int sourceIndex = backupSetNode.getChildCount();
                    for(int index = 0;index < sourceIndex; index++)
                    {
                        sourceNode = (ProfileNode)backupSetNode.getChildAt(index);
                        // Type 200 is the source node that createProfileNode adds as the first
                        // child of each set.
                        if(sourceNode.getType() == 200)
                        {
                            // Builds the path root, set, source by hand. It is the same path that
                            // sourceNode.getPath() would return.
                            ArrayList nodelist = new ArrayList(3);
                            nodelist.add(rootNode);
                            nodelist.add(backupSetNode);
                            nodelist.add(sourceNode);
                            // Changing the selection fires the TreeSelectionHandler installed in
                            // addListeners. Focus is then moved to the tree.
                            tree.setSelectionPath(new TreePath(nodelist.toArray()));
                            tree.requestFocus();
                            return;
                        }
                    }
                }
            }
            
        }
    }

    /**
     * <p>ProfileNode.</p>
     */
    public final void selectNode(ProfileNode node)
    {
        // The node must be non-null and attached under rootNode, otherwise the path does not match
        // a visible row.
        TreePath path = new TreePath(node.getPath());
        tree.setSelectionPath(path);
        tree.requestFocus();
    }

    /**
     * <p>Get the selected node </p>
     * @return ProfileNode
     */
    private final ProfileNode getSelectedNode() 
    {
        TreePath currentPath = tree.getSelectionPath();
        if (currentPath == null) return null;

        ProfileNode lastPathNode = (ProfileNode) currentPath.getLastPathComponent();
        // Returns what the last path component's getNode gives, not necessarily that component
        // itself.
        return lastPathNode.getNode();
    }

    /**
     * <p>Rebuild the tree structure from specified node.</p>
     */
    private final void reloadNode(ProfileNode node)
    {
        // Rebuilds the view of the subtree under node after its children changed without finer
        // model events.
        treeModel.reload(node);
    }

    /**
     * <p>Expand the nodes hierarchy.</p>
     *
     * @param node concerned node
     * @param depth depth of expanding levels, 0 is none and none existing level,
     * 1 is only the concerned node, -1 is unlimited;
     */
    public final void expandNode(ProfileNode node, int depth)
    {
        // Zero and values below -1 expand nothing. For example, depth 2 expands node, then calls
        // each child with depth 1, and each child expands itself and stops there.
        if(depth == 0 || depth < -1) return;
        tree.expandPath(new TreePath(node.getPath()));
        //return if expand only the current level
        if(depth == 1) return;

        // Recursion every child node
        Enumeration children = node.children();
        // -1 is never decremented, so unlimited depth passes unchanged to every level.
        if(depth != -1) depth --;
        while(children.hasMoreElements())
            expandNode((ProfileNode)children.nextElement(), depth);
    }

    // Class utility
    //
    static final Class loadClass(String className)
    {
        // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
        // same message.
        try { return Class.forName(className); }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Accessors for the private members, used by the listener classes
    static final ProfileNode accessSelectedNode(BackupSetPanel panel)
    {
        // These static package-level wrappers give listener classes in this package access to
        // private methods such as getSelectedNode.
        return panel.getSelectedNode();
    }

    static final void accessUpdateNode(BackupSetPanel panel, ProfileNode node, boolean stateDirty)
    {
        panel.updateNode(node, stateDirty);
    }

    static final void accessRemoveProfileNode(BackupSetPanel panel, String name)
    {
        panel.removeProfileNode(name);
    }

    static final void accessReloadNode(BackupSetPanel panel, ProfileNode node)
    {
        panel.reloadNode(node);
    }
}
