package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a restore browse tree: its entry (its userObject), icon and text, whether it may hold
 * others (loaded), whether it can be ticked, and whether it is.
 */
class CheckTreeNode extends DefaultMutableTreeNode {
	protected final FileSetBrowseTree tree;
	protected Icon icon;
	/**
	 * Empty rather than null, so a placeholder node still has text.
	 */
	protected String text = "";
	protected boolean loaded;
	protected boolean enabled = true;
	protected boolean checked;

	/** An empty node, the placeholder of children not listed yet. */
	public CheckTreeNode(FileSetBrowseTree tree) {
		this.tree = tree;
	}

	public CheckTreeNode(FileSetBrowseTree tree, Object userObject, Icon icon, String text, boolean loaded,
			boolean enabled) {
		super(userObject);
		this.tree = tree;
		this.icon = icon;
		this.text = text;
		this.loaded = loaded;
		this.enabled = enabled;
	}

	/**
	 * A node that may hold no others shows no expander; a placeholder is always a leaf.
	 */
	public boolean isLeaf() {
		return !loaded;
	}

	public String toString() {
		return text;
	}
}
