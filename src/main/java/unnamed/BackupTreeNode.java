package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a backup-source tree: the item it stands for (its userObject), its icon, its
 * display name and whether it may have children. Its selection state is 0 (not chosen), 1
 * (chosen), 2 (chosen, but not all it holds) or 3 (not chosen, but something it holds is).
 */
public class BackupTreeNode extends DefaultMutableTreeNode {
	protected final SelectableTreePanel owner;
	protected Icon icon;
	protected String displayName = "";
	protected boolean hasChildren;
	protected boolean enabled = true;

	/**
	 * A node with no item has a null userObject, so its file path is "".
	 */
	public BackupTreeNode(SelectableTreePanel owner) {
		this.owner = owner;
	}

	public BackupTreeNode(SelectableTreePanel owner, Object userObject, Icon icon, String displayName,
			boolean hasChildren, boolean enabled) {
		super(userObject);
		this.owner = owner;
		this.icon = icon;
		this.displayName = displayName;
		this.hasChildren = hasChildren;
		this.enabled = enabled;
	}

	/** The state of the node's item in its tree's backup set. */
	public int getSelectionState() {
		// The state is worked out from the set on every call, so it always matches the set's
		// current include and exclude lists.
		String path = getFilePath();
		return computeState(owner.backupSet.isIncluded(path), owner.backupSet.isExcluded(path));
	}

	protected int computeState(boolean included, boolean excluded) {
		// For example, a path both included and excluded gives 2, and one only excluded gives 3.
		return included ? (excluded ? 2 : 1) : (excluded ? 3 : 0);
	}

	/** Whether the set backs up something here whatever is selected, so it cannot be changed. */
	public boolean hasIncludedFiles() {
		return false;
	}

	/** A node that groups others and is not an item itself. */
	public boolean isGroup() {
		return false;
	}

	/** The path of the item, or "" for a node with no file. */
	public String getFilePath() {
		// Only a File item has a path. Any other item gives "", and that "" is what is looked up
		// in the set.
		return userObject instanceof java.io.File ? ((java.io.File) userObject).getPath() : "";
	}

	/** What the backup set selects for this node. */
	public Object getItem() {
		return getFilePath();
	}

	public final Icon getIcon() {
		return icon;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * The tree shows displayName as the node's text.
	 */
	public String toString() {
		return displayName;
	}
}
