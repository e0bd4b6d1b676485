/*
 * A tree node backed by a File, or by a list of Files, whose children are loaded from the file
 * system on demand and whose check state comes from the owning tree's backup set. reload lists and
 * sorts the node's directory, adds directories before files, and gives each new child a
 * placeholder so it can be expanded in turn. The selection state comes from include and exclude
 * lookups on the node's own path, or on the paths collected from its subtree when the node is
 * selected.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;

/**
 * Tree node backed by a file.
 */
class FileTreeNode extends BackupTreeNode
{

	private final ShellFolderTree owner;
	
	protected boolean selectable;

	protected boolean selected;


	/**
	 * The tag "SYSTATE" marks a node whose state follows the system state flag and which is never
	 * reloaded; other tags change nothing in this class.
	 */
	protected String tag;
	
	public FileTreeNode(ShellFolderTree owner)
	{
		super(owner);
		this.owner = owner;
		selectable = true;
		selected = false;
		tag = "";
	}

	public FileTreeNode(ShellFolderTree owner, Object aUserObj, Icon aIcon, String aPath,
		boolean aHasChild, boolean aEnabled, boolean isSelectable, boolean isSelected)
	{
		super(owner, aUserObj, aIcon, aPath, aHasChild, aEnabled);
		this.owner = owner;
		selectable = true;
		selected = false;
		tag = "";
		
		selectable = isSelectable;
		selected = isSelected;
	}
	
	public FileTreeNode(ShellFolderTree owner, Object aUserObj, Icon aIcon, String aPath, boolean aHasChild)
	{
		this(owner, aUserObj, aIcon, aPath, aHasChild, true, true, false);
	}
	
	/**
	 * A SYSTATE node asks the backup set's system state flag, an unselected node checks its own
	 * path, and a selected node combines the paths returned by collectSelectedPaths.
	 */
	public final int getSelectionState()
	{
		if("SYSTATE".equals(tag))
		{
			return super.computeState(owner.backupSet.isSystemStateSelected(), false);
		}
		if(!isSelected())
		{
			return getStateOfPath(getFilePath());
		}
		
		ArrayList fList = collectSelectedPaths();
		
		// A selected node with no collected paths reports 0.
		if(fList.size() <= 0)
		{
			return 0;
		}
		
		int state = getStateOfObject(fList.get(0));
		// state 3 counts as mixed (2)
		if(state == 3)
		{
			state = 2;
		}
		
		// Stops at the first path whose state differs from the first one's, giving 2; for example
		// states 1, 1, 0 keep 1 after the second path and give 2 at the third. A later 3 can never
		// equal the folded state, so it also gives 2.
		for(int i = 1; (i < fList.size()) && (state != 2); i++)
		{
			if(state != getStateOfObject(fList.get(i)))
			{
				state = 2;
			}
		}
		
		return state;
	}
			
	public final int getStateOfPath(String filePath)
	{
		// Null or empty paths report 0 without consulting the backup set.
		if((filePath == null) || "".equals(filePath))
		{
			return 0;
		}

		return computeState(owner.backupSet.isIncluded(filePath), owner.backupSet.isExcluded(filePath));
	}
	
	public final int getStateOfObject(Object aObj)
	{
		// Anything that is not a String, including null, reports 0.
		if(!(aObj instanceof String))
		{
			return 0;
		}
		return getStateOfPath((String)aObj);
	}
	
	public boolean hasIncludedFiles()
	{
		// Null user objects and selected nodes defer to the base class; a File asks the backup set
		// directly, and a list is true as soon as one File in it is included, ignores other
		// elements and gives false when empty.
		if((userObject == null) || selected)
		{
			return super.hasIncludedFiles();
		}

		if(userObject instanceof File)
		{
			return isIncludedFile((File)userObject);
		}

		if(userObject instanceof ArrayList)
		{
			ArrayList list = (ArrayList)userObject;
			for(int i = 0; i < list.size(); i++)
			{
				Object obj = list.get(i);
				if(obj instanceof File)
				{
					if(isIncludedFile((File)obj))
					{
						return true;
					}
				}
			}
			return false;
		}

		return super.hasIncludedFiles();
	}
	
	protected final boolean isIncludedFile(File f)
	{
		// A null file, or any exception from the backup set, falls back to the base class answer
		// instead of failing.
		if(f == null)
		{
			return super.hasIncludedFiles();
		}

		try
		{
			return owner.backupSet.containsIncludedFiles(f);
		}
		catch(Exception e)
		{
			return super.hasIncludedFiles();
		}
	}

	public void reload()
	{
		// SYSTATE nodes keep their current children.
		if("SYSTATE".equals(tag))
		{
			return;
		}
		removeAllChildren();
		loadChildren();
		
		// The cast holds because addFileChild adds only FileTreeNode children; each child's
		// placeholder is removed again when that child is itself reloaded.
		Enumeration fList = children();
		while(fList.hasMoreElements())
		{
			FileTreeNode child = (FileTreeNode)fList.nextElement();
			child.addEmptyChild();
		}
	}
	
	protected void loadChildren()
	{
		Object [] childList = listChildFiles();

		if(childList == null)
		{
			return;
		}

		// debugMode switches to the system sort, icons and display names; otherwise the default
		// sort and the built-in icons are used.
		if(owner.debugMode)
		{
			FileSorter.sortSystemOrder(childList);
		}
		else
		{
			FileSorter.sortDefaultOrder(childList);
		}

		ArrayList nodeList = new ArrayList();  // files are added after the directories

		// Directories come first and files follow, each group keeping its sorted order; for
		// example the sorted list a/, b.txt, c/ becomes a/, c/, b.txt.
		for(int i = 0; i < childList.length; i++)
		{
			if(isDirectoryObject(childList[i]))
			{
				addFileChild(childList[i], true);
			}
			else
			{
				nodeList.add(childList[i]);
			}
		}

		for(int i = 0; i < nodeList.size(); i++)
		{
			addFileChild(nodeList.get(i), false);
		}
	}
		
	protected void addFileChild(Object childObj, boolean isDir)
	{
		if(childObj == null)
		{
			return;
		}
		// Only File objects become nodes; other child objects are skipped silently.
		if(childObj instanceof File)
		{
			File child = (File)childObj;
	
			Icon icon = null;
	
			if(owner.debugMode)
			{
				icon = owner.getSystemIcon(child);
			}
	
			if(icon == null)
			{
				if(isDir)
				{
					icon = SelectableTreePanel.dirClosedIcon;
				}
				else
				{
					icon = FileIcons.getIconForFile(child);
				}
			}
			
			String name = "";
			if(owner.debugMode)
			{
				name = owner.getSystemDisplayName(child);
			}
			// A missing or empty system name falls back to the plain file name.
			if((name == null) || "".equals(name))
			{
				name = child.getName();
			}
	
			add(new FileTreeNode(owner, child, icon, name, isDir));
		}
	}
	
	public final void addEmptyChild()
	{
		// The placeholder has no user object, so it lists nothing, because listChildFiles returns
		// null for a null user object.
		if(hasChildren)
		{
			add(new FileTreeNode(owner));
		}
	}
	
	protected Object[] listChildFiles()
	{
		// Returns null for leaves and placeholders, and also when listing fails: listFiles returns
		// null for a non-directory or an I/O error, and exceptions are swallowed.
		if((userObject == null) || !hasChildren)
		{
			return null;
		}
		File[] childArray = null;
		try
		{
			childArray = ((File)userObject).listFiles();
		}
		catch(Exception e)
		{
		}
		return childArray;
	}

	protected boolean isDirectoryObject(Object fObj)
	{
		if(fObj == null)
		{
			return false;
		}

		// A failed check, including a ClassCastException for an object that is not a File, counts
		// as not a directory.
		boolean isDir = false;
		try
		{
			isDir = ((File)fObj).isDirectory();
		}
		catch(Exception e)
		{
		}

		return isDir;
	}

	public final ArrayList collectSelectedPaths()
	{
		ArrayList pathList = new ArrayList();

		// Collection starts only from a selected node and descends only through selected children;
		// an unselected child adds its own path and stops there, so a selected node with
		// unselected child /a and selected child /b holding unselected /b/c yields [/a, /b/c].
		if(!isSelected())
		{
			return pathList;
		}

		Enumeration eList = children();
		while(eList.hasMoreElements())
		{
			Object pObj = eList.nextElement();
			if(!(pObj instanceof FileTreeNode))
			{
				continue;
			}

			FileTreeNode pn = (FileTreeNode)pObj;

			if(pn.isSelected())
			{
				pathList.addAll(pn.collectSelectedPaths());
			}
			else
			{
				pathList.add(pn.getFilePath());
			}
		}

		return pathList;
	}

	public final boolean isSelectable()
	{
		return selectable;
	}

	public final boolean isSelected()
	{
		return selected;
	}
	
	public final String getTag()
	{
		return tag;
	}

	public final void setTag(String tag)
	{
		// A null tag is ignored and the previous tag is kept.
		if(tag == null)
		{
			return;
		}
		this.tag = tag;
	}
}
