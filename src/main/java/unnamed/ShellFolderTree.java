/*
 * Shows a backup set's file system as a selectable tree, with a popup menu for select all and
 * deselect all. The constructor adds the popup actions and listeners, gets the FileSystemView and
 * then rebuilds the tree. buildRoot either lists the file system roots directly or, when debugMode
 * is on, builds a computer node of drives plus up to two shortcut groups of folders read from the
 * Windows registry through WindowsUtil. Clicks go through selectNode, which walks selected
 * subtrees, hands single nodes to the superclass and then checks network paths for missing
 * credentials. The shellApiAvailable flag links the drive build to the reflective name and icon
 * lookups: once it is cleared, those lookups return empty results.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obm.ui.UIRes;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ShellFolderTree extends SelectableTreePanel
{
	/**
	 * Assigned in the constructor ahead of rebuildTree; buildRoot takes its roots from it, and the
	 * reflective name and icon lookups call their methods on it.
	 */
	protected FileSystemView		fileSystemView = null;
	/**
	 * Set only on the debugMode branch of buildRoot; expandFirstChild expands it when it is
	 * non-null.
	 */
	protected FileTreeNode			myComputerNode = null;
	/**
	 * Set by createStandardFolders only when that group has at least one child;
	 * expandSelectFastNode does nothing while it is null.
	 */
	protected FileTreeNode			selectFastNode = null;
	/**
	 * Starts true and is only ever cleared: by buildRoot when drives come from File.listRoots, or
	 * by a failed reflective lookup. While false, getSystemDisplayName returns "" and
	 * getSystemIcon returns null, so names and icons fall back to drive labels and bundled icons.
	 */
	protected boolean				shellApiAvailable = true;
	/**
	 * Created on the debugMode branch of buildRoot; both folder-group builders return null while
	 * it is null.
	 */
	protected WindowsUtil			windowsUtil = null;
	
	NodePopupMenu popupMenu = new NodePopupMenu();		

	AbstractAction selectAllAction2 = null;
	AbstractAction deselectAllAction2 = null;
	
	/**
	 * Bundled icons are loaded from the class path once, when the class loads.
	 */
	protected static final Icon nodeExpandIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/node_ex_ss.gif"));
	final static ImageIcon myComputerIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/MyComputer.gif"));
	final static ImageIcon documentsIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/MyDoc.gif"));
	/**
	 * The parameter type passed to the reflective getMethod lookups in getSystemDisplayName and
	 * getSystemIcon.
	 */
	protected final static Class fileClass = new File("").getClass();
	protected static final Icon folderIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/fGroup.gif"));	
	protected static final Icon outlookIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/fGroupOutlook.gif"));	
	protected static final Icon outlookExpressIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/fGroupOutlookExpress.gif"));	
	protected static final Icon favoritesIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/fGroupFavorites.gif"));	
	protected static final Icon desktopIcon = new ImageIcon(ShellFolderTree.class.getResource("/image/fGroupDesktop.gif"));		
	
	/**
	 * The popup actions and listeners are installed first; fileSystemView is assigned ahead of
	 * rebuildTree, and buildRoot and the system name and icon lookups all read that field.
	 */
	public ShellFolderTree(BackupSet paramBackupSet)
	{
		super(paramBackupSet);
		
		tree.setRootVisible(false);
		
		createActions2();
		installListeners();

		fileSystemView = FileSystemView.getFileSystemView();
		rebuildTree();

	}

	/**
	 * Returns a root node that the constructor hides. Without debugMode its children are the
	 * sorted file system roots, each labeled by its path with rootIcon. With debugMode it holds
	 * the standard and advanced shortcut groups, each only if built, followed by a computer node
	 * of drives.
	 */
	protected BackupTreeNode buildRoot()
	{
		FileTreeNode rootNode = new FileTreeNode(this);
		String computerName = "";
		File[] roots = fileSystemView.getRoots();

		if (debugMode)
		{
			// An exception while creating WindowsUtil or a group drops only the groups not yet
			// added; the drive list below is still built.
			try
			{
				windowsUtil = new WindowsUtil();
				
				FileTreeNode standardNode = createStandardFolders();
				if (standardNode != null)
				{
					rootNode.add(standardNode);
				}
				
				FileTreeNode advancedNode = createAdvancedFolders();
				if (advancedNode != null)
				{
					rootNode.add(advancedNode);
				}
				
			}
			catch (Exception e)
			{
				// The shortcut groups are left out when they cannot be built
			}

			File computerFile = null;
			File[] drives;
			// When no root is itself a drive such as C: or C:\, a folder holding drives is
			// searched for up to five levels below the roots and its children become the drives.
			// When that search fails, or a root already is a drive, drives come from
			// File.listRoots and shellApiAvailable is cleared, so no system names or icons are
			// fetched.
			if ((roots != null) && (roots.length > 0) && (!hasDriveRoot(roots)))
			{
				computerFile = findDriveRoot(new ArrayList(Arrays.asList(roots)), 5);

				if (computerFile == null)
				{
					drives = File.listRoots();
					shellApiAvailable = false;
				}
				else
				{
					drives = computerFile.listFiles();
				}
			}
			else
			{
				drives = File.listRoots();
				shellApiAvailable = false;
			}

			// A null computerFile means no folder holding drives was found; a File named by the
			// localized MY_COMPUTER text is used instead, and the icon and name fall back to the
			// bundled icon and that text.
			Icon computerIcon = null;
			if (computerFile == null)
			{
				computerFile = new File(UIRes.MESSAGES.getString("MY_COMPUTER"));
			}
			else
			{
				computerIcon = getSystemIcon(computerFile);
				computerName = getSystemDisplayName(computerFile);
			}

			if (computerIcon == null)
			{
				computerIcon = myComputerIcon;
			}
			
			if ("".equals(computerName))
			{
				computerName = UIRes.MESSAGES.getString("MY_COMPUTER");
			}

			this.myComputerNode = new FileTreeNode(this, computerFile, computerIcon, computerName, true, false, false, false);

			// Drives are sorted in place before their nodes are added.
			FileSorter.sortDrives(drives);
			String driveName;
			for (int i = 0; i < drives.length; i++)
			{
				Icon driveIcon = null;
				File driveFile = drives[i];
				String path = driveFile.getPath();
				
				driveName = "";

				// Drives of type 4 are listed under the path they map to
				if (DriveUtil.getDriveType(path) == 4)
				{
					// getRemotePath may return null, which the checks below treat like an empty
					// name. Otherwise the icon comes from the drive letter, the node's file
					// becomes the remote path, and the label appends the letter: a Z:\ drive
					// mapped to \\host\data gets the file \\host\data and the label \\host\data
					// (Z:).
					driveName = DriveUtil.getRemotePath(path);
					
					if (driveName != null)
					{
						driveIcon = getSystemIcon(driveFile);
						driveFile = new File(driveName);
						driveName = driveName + " (" + getDriveLabel(drives[i]) + ")";
					}
				}
				
				// Name fallbacks, in order: the system display name, then getDriveLabel, which
				// gives C: for C:\ and "" for anything not shaped like a drive.
				if ((driveName == null) ||
					("".equals(driveName)))
				{
					driveName = getSystemDisplayName(driveFile);
				}
				
				if ((driveName == null) ||
					("".equals(driveName)))
				{
					driveName = getDriveLabel(driveFile);
				}
				
				// Icon fallbacks, in order: the system icon, then the inherited rootIcon.
				if (driveIcon == null)
				{
					driveIcon = getSystemIcon(driveFile);
				}

				if (driveIcon == null)
				{
					driveIcon = rootIcon;
				}

				FileTreeNode driveNode = new FileTreeNode(this, driveFile, driveIcon, driveName, true);
				// Each drive node gets addEmptyChild at build time; the drive's own folders are
				// not listed here.
				driveNode.addEmptyChild();
				this.myComputerNode.add(driveNode);
			}

			rootNode.add(this.myComputerNode);

			return rootNode;
		}else
		{
			FileSorter.sortRoots(roots);

			for (int i = 0; i < roots.length; i++)
			{
				FileTreeNode tempBackupTreeNode = new FileTreeNode(this, roots[i], rootIcon, roots[i].getPath(), true);
				tempBackupTreeNode.addEmptyChild();

				rootNode.add(tempBackupTreeNode);
			}

			return rootNode;
		}

	}

	protected final void addListeners()
	{
	}
	
	/**
	 * Labels come from the MI_SELECTALL and MI_DESELECTALL messages; the deselect action passes
	 * the node the menu was opened on to this tree's deselectNode.
	 */
	protected final void createActions2()
	{
		selectAllAction2 = 						
			new SelectAllAction(this, UIRes.MESSAGES.getString("MI_SELECTALL"));			
		
		popupMenu.add(selectAllAction2);
		
		deselectAllAction2 = 
			new DeselectAllAction(this, UIRes.MESSAGES.getString("MI_DESELECTALL"));
		
		popupMenu.add(deselectAllAction2);		
		
		popupMenu.setFont(FontSetup.DEFAULT_FONT);
	}	

	protected final void installListeners()
	{
		tree.addMouseListener(new TreeMouseAdapter(this));
		tree.addTreeExpansionListener(new BackupTreeExpansionListener(this));
	}

	/**
	 * Anything that is not a FileTreeNode is ignored. A node tagged SYSTATE flips the backup set's
	 * system-state flag and is refreshed without changing node selection. A selected node with
	 * selection state 0 is deselected, and one with any other state goes to selectOnlyNode. An
	 * unselected node is selected by the superclass and then checked for network credentials.
	 */
	protected void selectNode(TreeNode node)
	{
		if ((node == null) || (!( node instanceof FileTreeNode)))
		{
			return;
		}
		
		if ("SYSTATE".equals(((FileTreeNode)node).getTag()))
		{
			backupSet.setSystemStateSelected(!backupSet.isSystemStateSelected());
			refreshNode(node);
			return;
		}
		
		if (((FileTreeNode) node).isSelected())
		{			
			if (((FileTreeNode) node).getSelectionState() == 0) 
			{					
				deselectNode(node);							
			}
			else
			{					
				selectOnlyNode(node);							
			}		
		}
		else
		{			
			super.selectNode(node);
			promptNetworkCredentials(node);		
		}
	}

	/**
	 * A selected node is not passed to the superclass itself: the walk descends through its
	 * selected children and applies super.deselectNode and the credentials check to each
	 * unselected child it reaches. Example: A is selected and has a selected child B and an
	 * unselected child C, and B has an unselected child D; deselectNode(A) handles D, then C. An
	 * unselected node goes straight to the superclass.
	 */
	protected final void deselectNode(TreeNode node)
	{
		if ((node == null) || (!( node instanceof FileTreeNode)))
		{
			return;
		}
		
		if (((FileTreeNode) node).isSelected())
		{
			for (Enumeration children = node.children(); children.hasMoreElements();)
			{
				TreeNode child = (TreeNode) children.nextElement();
				if (!( child instanceof FileTreeNode))
				{
					continue;
				}
				if (((FileTreeNode)child).isSelected() == true)
				{
					deselectNode(child);
				}
				else
				{
					super.deselectNode(child);
					promptNetworkCredentials(child);
				}
			}
		}
		else
		{
			super.deselectNode(node);
			promptNetworkCredentials(node);
		}
	}

	/**
	 * Same walk as deselectNode, but it applies super.selectOnlyNode to each unselected node it
	 * reaches and runs no credentials check.
	 */
	protected final void selectOnlyNode(TreeNode node)
	{
		if ((node == null) || (!( node instanceof FileTreeNode)))
		{
			return;
		}
		
		if (((FileTreeNode) node).isSelected())
		{
			for (Enumeration children = node.children(); children.hasMoreElements();)
			{
				TreeNode child = (TreeNode) children.nextElement();
				if (!( child instanceof FileTreeNode))
				{
					continue;
				}
				if (((FileTreeNode)child).isSelected() == true)
				{
					selectOnlyNode(child);
				}
				else
				{
					super.selectOnlyNode(child);
				}
			}
		}
		else
		{
			super.selectOnlyNode(node);
		}
	}
	
	/**
	 * After the inherited expansion it also opens the computer node, which exists only when
	 * buildRoot took its debugMode branch.
	 */
	protected final void expandFirstChild(BackupTreeNode paramBackupTreeNode)
	{
		super.expandFirstChild(paramBackupTreeNode);

		if (myComputerNode != null)
		{		
			tree.expandPath(new TreePath(myComputerNode.getPath()));
		}
	}

	protected final FileTreeNode createShortcutGroup(ArrayList folders, String groupName, Icon groupIcon)
	{
		if ((folders == null) ||
			(folders.size() <= 0))
		{
			return null;
		}
		
		FileTreeNode resultNode = null;
		
		for (int i = 0; i < folders.size(); i++)
		{
			Object nodeObj = folders.get(i);
			if (nodeObj instanceof String)
			{
				String path = (String)nodeObj;
				if (!"".equals(path))
				{
					File dir = new File(path);

					if (resultNode == null)
					{
						if ("".equals(groupName))
						{
							// Use the default name under the path
							groupName = dir.getName();
						}
						
						resultNode = new FileTreeNode(
							this, 
							new File(groupName),
							groupIcon,
							groupName,
							true,
							true,
							false,
							true);
					}
					
					// Each folder node is labeled by its full path and gets an empty child.
					FileTreeNode dirNode = new FileTreeNode(
						this, 
						dir,
						dirClosedIcon,
						dir.getPath(),
						true,
						true,
						true,
						false);
					
					dirNode.addEmptyChild();
					
					resultNode.add(dirNode);
				}
			}
		}
		
		if ((resultNode == null) || (resultNode.getChildCount() <= 0))
		{
			return null;
		}
		
		return resultNode;		
	}		

	/**
	 * Builds the SELECTFAST_STANDARD group from registry data: the documents folder, a
	 * profile-relative data folder if it exists, a group from an identity's store root together
	 * with the file named by the Wab File Name value, and the merged favorites and desktop groups.
	 * Returns null when windowsUtil is null or nothing was added.
	 */
	protected final FileTreeNode createStandardFolders()
	{
		if (windowsUtil == null)
		{
			return null;
		}

		String shortcutDesp = UIRes.MESSAGES.getString("SELECTFAST_STANDARD");
		
		FileTreeNode parentNode = new FileTreeNode(
			this, 
			new File(shortcutDesp),
			folderIcon,
			shortcutDesp,
			true,
			true,
			false,
			true);
		
		String key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal";
		File documentsDir = new File(windowsUtil.getRegistryString(key));
		
		// The label is looked up in MUICache under a value name built from the installer location.
		// When that location is empty or the lookup gives "", the documents folder's own name is
		// used, and if that is also "" the documents node is left out.
		String desp = "";
		
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\InstallerLocation";
		String loc = windowsUtil.getRegistryString(key);
				
		if (!"".equals(loc))
		{
			loc = (new File(loc)).getPath();		

			key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\ShellNoRoam\\MUICache";
			loc = "@" + loc + "\\shell32.dll,-9227";
			desp = windowsUtil.getRegistryValue(key, loc);
		}
		
		if ("".equals(desp))
		{
			desp = documentsDir.getName();
		}		
		
		if (!"".equals(desp))
		{
			FileTreeNode documentNode = new FileTreeNode(
				this, 
				documentsDir,
				documentsIcon,
				desp + " (" + documentsDir.getPath() + ")",
				true,
				true,
				true,
				false);
			
			documentNode.addEmptyChild();
			
			parentNode.add(documentNode);
		}
		
		// On a legacy profile the path is the first character of user.home plus a fixed
		// drive-rooted path; otherwise it is user.home, without a trailing backslash, plus a Local
		// Settings path. A node is added only when the path is an existing directory.
		String profDir = System.getProperty("user.home");
		String outlookDir = null;
		
		if (SystemFlags.legacyWindowsProfile)
		{
			outlookDir = profDir.substring(0, 1) 
				+ ":\\WINDOWS\\Application Data\\Microsoft\\Outlook";
		}
		else
		{
			if (profDir.endsWith("\\"))
			{
				profDir = profDir.substring(0, profDir.length() - 1);
			}

			outlookDir = profDir
				+ "\\Local Settings\\Application Data\\Microsoft\\Outlook";
		}			
				
		File outFile = new File(outlookDir);
		
		if (outFile.isDirectory())
		{				
			FileTreeNode outNode = new FileTreeNode(
				this, 
				outFile,
				outlookIcon,
				"Outlook" + " (" + outFile.getPath() + ")",
				true);
			
			outNode.addEmptyChild();
			
			parentNode.add(outNode);
		}
		
		ArrayList folderArray = new ArrayList();		
		
		String idKey = "HKEY_CURRENT_USER\\Identities";
		
		Vector idVal = windowsUtil.getRegistryEntries(idKey);
		DefaultMutableTreeNode outNode = null;
		
		// The first SUB_KEY entry under Identities supplies the identity key. Without one, idKey
		// stays the Identities key itself; a trailing backslash is trimmed before the store path
		// is appended.
		if (idVal != null)
		{
			for (int i = 0; i < idVal.size(); i++)
			{
				Object valueObj = idVal.get(i);
				if (valueObj instanceof RegistryEntry)
				{				
					if ("SUB_KEY".equals(((RegistryEntry)valueObj).getType()))
					{
						idKey = ((RegistryEntry)valueObj).getPath();
						break;
					}
				}
			}
			
			if (idKey.endsWith("\\"))
			{
				idKey = idKey.substring(0, idKey.length() - 1);
			}			
			
			key = idKey + "\\Software\\Microsoft\\Outlook Express\\5.0\\Store Root";		
			loc = windowsUtil.getRegistryString(key);
			
			int varInd = loc.toLowerCase().indexOf("%userprofile%");
			
			if (varInd != -1)
			{
				String prof = System.getProperty("user.home");
				String temp = prof +
					loc.substring(varInd + "%userprofile%".length());
				
				if (varInd != 0)
				{
					temp = loc.substring(0, varInd) + temp;
				}
				
				loc = temp;
			}
			
			folderArray.add(loc);
			
			outNode = createShortcutGroup(folderArray,
				"Outlook Express", outlookExpressIcon);
		}
		
		// The Wab file is added only when the store group was built and its registry entry is a
		// string entry; it gets a file-type icon and its path as label.
		if (outNode != null)
		{			
			RegistryEntry wabEntry = windowsUtil.getRegistryEntry("HKEY_CURRENT_USER\\Software\\Microsoft\\WAB\\WAB4\\Wab File Name");
			
			if (wabEntry instanceof RegistryStringEntry)
			{
				String wabLoc = ((RegistryStringEntry)wabEntry).getStringValue();
				File wabFile = new File(wabLoc);
				Icon wabIcon = FileIcons.getIconForFile(wabFile);
				
				outNode.add(new FileTreeNode(this, wabFile, wabIcon, wabLoc, false));
			}
			
			parentNode.add(outNode);
		}		

		// The common folder is listed before the user's, so with an empty groupName the group
		// takes the common folder's name whenever that path is non-empty.
		folderArray = new ArrayList();
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Favorites";
		folderArray.add(windowsUtil.getRegistryString(key));
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Favorites";
		folderArray.add(windowsUtil.getRegistryString(key));
		
		FileTreeNode favoNode = createShortcutGroup(folderArray,
			"", favoritesIcon);
		
		if (favoNode != null)
		{
			parentNode.add(favoNode);
		}

		folderArray = new ArrayList();
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop";
		folderArray.add(windowsUtil.getRegistryString(key));
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop";
		folderArray.add(windowsUtil.getRegistryString(key));
		
		FileTreeNode deskNode = createShortcutGroup(folderArray,
			"", desktopIcon);
		
		if (deskNode != null)
		{
			parentNode.add(deskNode);
		}
		
		if (parentNode.getChildCount() <= 0)
		{
			return null;
		}
		
		// Kept for expandSelectFastNode.
		selectFastNode = parentNode;
				
		return parentNode;		
	}
	
	/**
	 * Opens the standard shortcut group when createStandardFolders built one.
	 */
	public final void expandSelectFastNode()
	{
		if (selectFastNode == null)
		{
			return;
		}
		
		tree.expandPath(new TreePath(selectFastNode.getPath()));
	}	
	
	/**
	 * Builds the SELECTFAST_ADVANCED group: merged common and per-user groups for application
	 * data, start menu and templates, then one node for each non-empty Shell Folders value from
	 * Common Documents to SendTo. Those single nodes are labeled by their path and, unlike folders
	 * inside a shortcut group, get no empty child. Returns null when windowsUtil is null or
	 * nothing was added.
	 */
	protected final FileTreeNode createAdvancedFolders()
	{
		if (windowsUtil == null)
		{
			return null;
		}

		String shortcutDesp = UIRes.MESSAGES.getString("SELECTFAST_ADVANCED");		
		
		FileTreeNode parentNode = new FileTreeNode(
			this, 
			new File(shortcutDesp),
			folderIcon,
			shortcutDesp,
			true,
			true,
			false,
			true);				
		
		String key = "";
		String loc = "";
		
		ArrayList folderArray = new ArrayList();
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common AppData";
		folderArray.add(windowsUtil.getRegistryString(key));
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\AppData";
		folderArray.add(windowsUtil.getRegistryString(key));
				
		FileTreeNode appNode = createShortcutGroup(folderArray,
			"", dirClosedIcon);			
		
		if (appNode != null)
		{
			parentNode.add(appNode);
		}
		
		folderArray = new ArrayList();
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Start Menu";
		folderArray.add(windowsUtil.getRegistryString(key));
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Start Menu";
		folderArray.add(windowsUtil.getRegistryString(key));
				
		FileTreeNode startNode = createShortcutGroup(folderArray,
			"", dirClosedIcon);			
		
		if (startNode != null)
		{
			parentNode.add(startNode);
		}		
		
		folderArray = new ArrayList();
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Templates";
		folderArray.add(windowsUtil.getRegistryString(key));
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Templates";
		folderArray.add(windowsUtil.getRegistryString(key));
				
		FileTreeNode tempNode = createShortcutGroup(folderArray,
			"", dirClosedIcon);			
		
		if (tempNode != null)
		{
			parentNode.add(tempNode);
		}		
		
		key = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Documents";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Cache";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Cookies";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Fonts";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\History";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Local AppData";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\NetHood";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\PrintHood";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Recent";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		key = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\SendTo";		
		loc = windowsUtil.getRegistryString(key);
	
		if (!"".equals(loc))
		{
			parentNode.add(new FileTreeNode(this, new File(loc), dirClosedIcon, loc, true, true, false, false));		
		}
		
		if (parentNode.getChildCount() <= 0)
		{
			return null;
		}
				
		return parentNode;		
	}


	/**
	 * Opens NetworkCredentialsDialog for a BackupTreeNode whose path begins with two backslashes
	 * and that the backup set lists as a network path, when either the stored user or the stored
	 * password is empty. Outside debugMode it does nothing. It also does nothing when the
	 * top-level ancestor is neither a Frame nor a Dialog, the only two owner types handled.
	 */
	protected final void promptNetworkCredentials(TreeNode node)
	{
		if ((node == null) || (!( node instanceof BackupTreeNode)))
		{
			return;
		}

		if (!debugMode)
		{
			return;
		}
		
		String path = ((BackupTreeNode) node)
			.getFilePath();

		if (path.startsWith("\\\\") &&
			(backupSet.hasNetworkPath(path)))
		{
			if (("".equals(backupSet.getNetworkUser())) ||
			    ("".equals(backupSet.getNetworkPassword())))
			{
				Container topFrame = getTopLevelAncestor();
				if (topFrame instanceof Frame)
				{
					new NetworkCredentialsDialog((Frame) topFrame, backupSet).setVisible(true);
				}
				else if (topFrame instanceof Dialog)
				{
					new NetworkCredentialsDialog((Dialog) topFrame, backupSet).setVisible(true);
				}
			}
		}
	}

	/**
	 * True when any file passes isDriveRoot; null and empty arrays give false.
	 */
	protected final boolean hasDriveRoot(File[] files)
	{
		if ((files == null) || (files.length <= 0))
		{
			return false;
		}
		for (int i = 0; i < files.length; i++)
		{
			if (isDriveRoot(files[i]))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A two-character path ending in a colon is returned as it is, and a three-character one
	 * ending in colon and backslash loses the backslash. C:\ gives C:, and /mnt gives "".
	 */
	protected final String getDriveLabel(File file)
	{
		if (file == null)
		{
			return "";
		}
		
		String path = file.getPath();
		
		if ((path.length() == 2) && (":".equals(path.substring(1))))
		{
			return path;
		}
		else if ((path.length() == 3) && (":\\".equals(path.substring(1))))
		{
			return path.substring(0, 2);
		}
		else
		{
			return "";
		}
		
	}	

	/**
	 * Breadth-first search, one level per call. The children of each folder are checked with
	 * isDriveRoot and the parent of the first match is returned; otherwise all children form the
	 * next level and depth drops by one. Example: with depth 5 and a root whose grandchild is C:\,
	 * the first call lists the root's children and the second finds C:\ and returns its parent.
	 * Returns null at depth 0 or when a level is empty.
	 */
	protected final File findDriveRoot(ArrayList folders, int depth)
	{
		if ((folders == null) || (depth <= 0))
		{
			return null;
		}
		
		int count = folders.size();
		
		if (count <= 0)
		{
			return null;
		}
		
		ArrayList nextLevel = new ArrayList();
		
		for (int j = 0; j < count; j++)
		{
			try
			{
				File folder = (File) folders.get(j);

				// A plain file, or a folder with no listable children, ends the scan of this level
				// early; the children gathered so far still form the next level.
				if (folder.isFile())
				{
					break;
				}
				
				File[] children = folder.listFiles();
				
				if ((children != null) && (children.length > 0))
				{
					for (int k = 0; k < children.length; k++)
					{
						if (isDriveRoot(children[k]))
						{
							return children[k].getParentFile();
						}
					}

					nextLevel.addAll(Arrays.asList(children));
				}
				else
				{
					break;
				}
			}
			catch (Exception e)
			{
				// Ignore this node
			}
		}
		depth--;
		return findDriveRoot(nextLevel, depth);
	}

	/**
	 * Matches the C: and C:\ shapes by length and the characters after the first; the first
	 * character itself is not checked.
	 */
	protected final boolean isDriveRoot(File file)
	{
		if (file == null)
		{
			return false;
		}
		String path = file.getPath();
		if ((path.length() == 2) && (":".equals(path.substring(1))))
		{
			return true;
		}
		if ((path.length() == 3) && (":\\".equals(path.substring(1))))
		{
			return true;
		}
		return false;
	}

	/**
	 * Calls FileSystemView.getSystemDisplayName by reflection on fileSystemView. Any exception,
	 * including a missing method, clears shellApiAvailable, so from then on this method and
	 * getSystemIcon return their empty results at once; this call then returns "".
	 */
	protected final String getSystemDisplayName(File file)
	{
		if (!shellApiAvailable)
		{
			return "";
		}
		String name = "";
		try
		{
			Class viewClass = Class.forName("javax.swing.filechooser.FileSystemView");
			Object[] args = (new Object[]
			{
				file
			});
			Method method = viewClass.getMethod("getSystemDisplayName", new Class[]
			{
				fileClass
			});
			name = (String) method.invoke(fileSystemView, args);
		}
		catch (Exception e)
		{
			shellApiAvailable = false;
		}
		return name;
	}

	/**
	 * Same reflective pattern for getSystemIcon, returning null when shellApiAvailable is false or
	 * the call fails.
	 */
	protected final Icon getSystemIcon(File file)
	{
		if (!shellApiAvailable)
		{
			return null;
		}
		Icon icon = null;
		try
		{
			Class viewClass = Class.forName("javax.swing.filechooser.FileSystemView");
			Object[] args = (new Object[]
			{
				file
			});
			Method method = viewClass.getMethod("getSystemIcon", new Class[]
			{
				fileClass
			});
			icon = (Icon) method.invoke(fileSystemView, args);
		}
		catch (Exception e)
		{
			shellApiAvailable = false;
		}
		return icon;
	}
}
