/*
 * Lists a Lotus folder's children on demand through the panel's backup manager. It adds one child
 * node for each and picks its icon by kind and file extension.
 */
package unnamed;

import javax.swing.Icon;

/** A folder or database of a Lotus data folder, listed through the panel's Lotus manager. */
class LotusTreeNode extends FileTreeNode {
	private final LotusBackupPanel panel;

	LotusTreeNode(LotusBackupPanel panel, FileInfo info, Icon icon, String label, boolean hasChildren, boolean enabled,
			boolean selectable) {
		super(panel, info, icon, label, hasChildren, enabled, selectable, false);
		this.panel = panel;
	}

	protected Object[] listChildFiles() {
		// A node whose object is not a FileInfo, or that has no children, returns null instead of
		// asking the manager.
		if (!(userObject instanceof FileInfo) || !hasChildren)
			return null;
		return panel.backupManager.listNotesEntriesIn(((FileInfo) userObject).getPath());
	}

	protected boolean isDirectoryObject(Object child) {
		return ((FileInfo) child).isDirectory();
	}

	protected void addFileChild(Object child, boolean isDir) {
		FileInfo info = (FileInfo) child;
		String name = info.getName().toLowerCase();
		// The name is lowercased before its extension is checked, so NSF and nsf get the same
		// icon; other files get the box icon.
		Icon icon = isDir ? SelectableTreePanel.dirClosedIcon
				: name.endsWith(".nsf") ? LotusBackupPanel.nsfIcon
						: name.endsWith(".ntf") ? LotusBackupPanel.ntfIcon : LotusBackupPanel.boxIcon;
		add(new LotusTreeNode(panel, info, icon, info.getName(), isDir, true, true));
	}

	public String getFilePath() {
		return userObject instanceof FileInfo ? ((FileInfo) userObject).getPath() : "";
	}
}
