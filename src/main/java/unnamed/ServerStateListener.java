/*
 * Relays profile changes into a BackupSetPanel's tree, calling its node helpers directly.
 */
package unnamed;

/**
 * Keeps the backup tree in step with the sets of the profile.
 */
class ServerStateListener {
	private final BackupSetPanel owner;

	ServerStateListener(BackupSetPanel owner) {
		this.owner = owner;
	}

	final void setAdded(BackupSet set, boolean select) {
		owner.addBackupSet(set);
		// The node is looked up only after the set is added, then refreshed with true, while
		// setsSaved passes false.
		ProfileNode node = owner.findProfileNode(set.getName());
		BackupSetPanel.accessUpdateNode(owner, node, true);
		if (select)
			owner.selectNode(node);
	}

	final void setRemoved(String name) {
		BackupSetPanel.accessRemoveProfileNode(owner, name);
	}

	final void setsSaved() {
		// Refreshes each profile node under the root.
		for (int i = 0; i < owner.rootNode.getChildCount(); i++)
			BackupSetPanel.accessUpdateNode(owner, (ProfileNode) owner.rootNode.getChildAt(i), false);
	}

	final void showProfile() {
		owner.selectNode(owner.rootNode);
	}
}
