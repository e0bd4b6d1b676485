package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the backup tree: the profile (type 0), a backup set (100) or one of the set's
 * settings (200 and up, see BackupSetPanel). A set not yet saved is dirty.
 */
public class ProfileNode extends DefaultMutableTreeNode {
	private final BackupSetPanel panel;
	private final int type;
	private boolean dirty;

	public ProfileNode(BackupSetPanel panel, Object userObject, int type) {
		super(userObject);
		this.panel = panel;
		this.type = type;
	}

	public final int getType() {
		return type;
	}

	public final boolean isDirty() {
		return dirty;
	}

	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** The node of the backup set this node belongs to; the profile node for the profile. */
	public final ProfileNode getNode() {
		// Settings nodes (above 100) hang directly under their set's node. A set or the profile is
		// its own node.
		return type > 100 ? (ProfileNode) getParent() : this;
	}

	public String toString() {
		Object o = getUserObject();
		// Sets show their display name, and other objects show their text, or "null" when there is
		// none.
		return o instanceof BackupSet ? ((BackupSet) o).getDisplayName() : String.valueOf(o);
	}
}
