/*
 * Tree panel for Lotus Domino or Lotus Notes backup sets. The tree root is named after the set
 * type and has one child for the product's application directory. A bottom row holds a notes.ini
 * checkbox, a read-only path field and a Change button. The constructor lays out the row, attaches
 * listeners, loads the saved notes.ini path and then builds the tree; refresh builds it again. One
 * file chooser is shared across all instances, and a chosen path is written straight to the backup
 * set.
 */
package unnamed;

import com.ixdaria.afc.lotus.LotusBackupManager;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LotusBackupPanel extends ShellFolderTree
{
    /**
     * Set in buildTree from the backup set type; it stays null for any other type.
     */
    protected LotusBackupManager backupManager = null;
    protected String dataLabel = "";
    protected String dataTypeName = "";
    /**
     * Shared by every instance and created on first use by getFileChooser.
     */
    protected static JFileChooser fileChooser = null;

    JPanel optionsPanel = new JPanel();
    JCheckBox iniCheckBox = new JCheckBox();
    JTextField pathField = new JTextField();
    JButton changeButton = new JButton();

    protected static final Icon dominoIcon = new ImageIcon(LotusBackupPanel.class.getResource("/image/Lotus-Domino.gif"));
    protected static final Icon notesIcon = new ImageIcon(LotusBackupPanel.class.getResource("/image/Lotus-Notes.gif"));

    /**
     * Icons for .box, .nsf and .ntf files, obtained through sample file names.
     */
    protected static final Icon boxIcon = FileIcons.getIconForFileName("f.box");
    protected static final Icon nsfIcon = FileIcons.getIconForFileName("f.nsf");
    protected static final Icon ntfIcon = FileIcons.getIconForFileName("f.ntf");

    public LotusBackupPanel(BackupSet backupSet)
    {
        super(backupSet);
        GridBagLayout gbl = new GridBagLayout();
        optionsPanel.setLayout(gbl);
        add("South", optionsPanel);

        GridBagConstraints gbc = new GridBagConstraints();
        // One constraints object is reused, so later components inherit earlier settings. Only the
        // path field gets weightx 1.0 and absorbs spare width, and only the button gets a 5-pixel
        // left inset.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        iniCheckBox.setSelected(false);
        iniCheckBox.setText("notes.ini");
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(iniCheckBox, gbc);
        optionsPanel.add(iniCheckBox);
        pathField.setEditable(false);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbl.setConstraints(pathField, gbc);
        optionsPanel.add(pathField);
        gbc.gridx = 2;
        gbc.insets = new Insets(0, 5, 0, 0);
        gbc.weightx = 0.0;
        gbl.setConstraints(changeButton, gbc);
        optionsPanel.add(changeButton);

        ComponentStyler.applyStyle(optionsPanel);
        changeButton.setText(UIRes.MESSAGES.getString("B_CHANGE"));

        addListeners2();

        // Listeners are attached first, so setSelected(true) inside initFromConfig reaches
        // CheckBoxListener through the usual Swing item event.
        initFromConfig();
        buildTree();
    }

    protected final void addListeners2()
    {
        iniCheckBox.addItemListener(new CheckBoxListener(this));
        changeButton.addActionListener(new NotesIniBrowseListener(this));
    }

    protected final void initFromConfig()
    {
        setPathEnabled(false);

        String path = backupSet.getNotesIniPath();
        // With no saved path (null or empty), the box stays unticked and the path row stays
        // disabled.
        if (path == null || "".equals(path))
            return;

        pathField.setText(path);

        iniCheckBox.setSelected(true);
    }

    protected final boolean browsePath()
    {
        JFileChooser fileChooser = prepareChooser(changeButton.getText(), pathField.getText());
        // Cancelling or closing the chooser returns false and leaves the saved path unchanged.
        if (fileChooser.showDialog(this.getTopLevelAncestor(), UIRes.MESSAGES.getString("B_OK")) != JFileChooser.APPROVE_OPTION)
            return false;

        try
        {
            // Any failure resolving the selected file, such as an IOException from
            // getCanonicalPath, is shown as an error and yields false.
            savePath(fileChooser.getSelectedFile().getCanonicalPath());
            return true;
        }
        catch (Exception e)
        {
            Cache.showError(this.getTopLevelAncestor(), e.getMessage());
            return false;
        }
    }

    protected final static JFileChooser getFileChooser()
    {
        if (fileChooser != null)
            return fileChooser;

        fileChooser = new ExistingFileChooser();
        // Every default filter is removed, so DirectoryFileFilter becomes the only one, in
        // files-only mode.
        FileFilter[] filters = fileChooser.getChoosableFileFilters();
        for (int i = 0; i < filters.length; i++)
        {
            fileChooser.removeChoosableFileFilter(filters[i]);
        }

        fileChooser.setFileFilter(new DirectoryFileFilter());
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        ComponentStyler.applyStyle(fileChooser);
        return fileChooser;
    }

    protected final static JFileChooser prepareChooser(String title, String path)
    {
        getFileChooser();
        // The shared chooser is reset on each call, so it opens at the path currently shown and
        // carries the caller's title.
        fileChooser.setCurrentDirectory(new File(path));
        fileChooser.setDialogTitle(title);

        return fileChooser;
    }

    protected final void setPathEnabled(boolean enable)
    {
        pathField.setEnabled(enable);
        changeButton.setEnabled(enable);

        if (enable)
        {
            pathField.setBackground(Color.white);
        }
        else
        {
            pathField.setBackground(UIManager.getColor("Panel.background"));
        }
    }

    protected final void savePath(String path)
    {
        backupSet.setNotesIniPath(path);
        pathField.setText(path);
    }

    protected final BackupTreeNode buildRoot()
    {
        return new FileTreeNode(this);
    }

    public final void refresh()
    {
        // The superclass refresh runs first; buildTree then installs a new model, so the Lotus
        // tree replaces whatever was shown before.
        super.refresh();
        buildTree();
    }

    protected final void buildTree()
    {
        DefaultMutableTreeNode root = null;
        Icon icon = null;
        try
        {
            // The set type chooses the manager, data label, type name and icon. Any other type, or
            // a failure obtaining the manager, leaves an empty panel as content and builds no
            // tree.
            if ("Lotus Domino".equals(backupSet.getType()))
            {
                backupManager = LotusBackupManager.getDominoManager();
                dataLabel = "Data";
                dataTypeName = DominoConst.TYPE;
                icon = dominoIcon;
            }
            else if ("Lotus Notes".equals(backupSet.getType()))
            {
                backupManager = LotusBackupManager.getNotesManager();
                dataLabel = "Data";
                dataTypeName = NotesConst.TYPE;
                icon = notesIcon;
            }
            else
            {
                setContent(new JPanel());
                return;
            }
        }
        catch (Exception e)
        {
            setContent(new JPanel());
            Cache.showError(this.getTopLevelAncestor(), e.getMessage());
            return;
        }

        FileInfo info = new FileInfo(backupSet.getType(), "$DIR", "", 0L, "");
        root = new LotusTreeNode(this, info, icon, backupSet.getType(), true, false, false);

        FileInfo info2 = new FileInfo("", "$DIR", "", 0L, backupManager.getAppDirectory());
        FileTreeNode node = new LotusTreeNode(this, info2, SelectableTreePanel.dirClosedIcon, dataLabel, true, true, true);
        // Only the data node loads its children now; the root is filled by the add call below.
        node.reload();

        root.add(node);
        tree.setModel(new DefaultTreeModel(root));
        tree.setRootVisible(true);
        this.validate();
    }
}
