/*
 * Builds a lazily filled tree for choosing mail stores, mailboxes, folders and items, each node
 * holding an ExMessageNodes$ExNode as its user object. reloadChildren clears a node, lists its
 * path through the panel's backup manager in loadChildren, and wraps each entry through
 * addChildNode, which picks a folder icon by type or a file icon by name. Each new child that is
 * loaded and not a leaf then gets a disabled placeholder, so it shows as expandable.
 * isUnderSentFolder walks up the parents looking for an OUTBOX or SENT_ITEMS folder.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

class ExchangeTreeNode extends BackupTreeNode {
	/**
	 * Set by the constructor; only loaded nodes get a placeholder.
	 */
	protected boolean loaded = false;
	/**
	 * Type of a wrapped ExMessageNodes$ExMessageNode; stays empty for other user objects.
	 */
	protected String nodeType = "";
	private final ExchangeBrowser panel;

	/**
	 * Creates the placeholder child: it has no user object, so it is never a leaf and its path is
	 * empty.
	 */
	public ExchangeTreeNode(ExchangeBrowser panel) {
		super(panel);
		this.panel = panel;
		this.loaded = false;
		this.nodeType = "";
	}

	public ExchangeTreeNode(ExchangeBrowser panel, Object nodeObject,
			Icon icon, String label, boolean directory,
			boolean selectable, boolean loaded) {
		super(panel, nodeObject, icon, label, directory, selectable);
		this.panel = panel;
		this.loaded = false;
		this.nodeType = "";
		this.loaded = loaded;
		if (!(nodeObject instanceof ExMessageNodes$ExMessageNode)) {
			return;
		}
		this.nodeType = ((ExMessageNodes$ExMessageNode) nodeObject).getType();
	}



	/**
	 * Every child made by addChildNode uses this form.
	 */
	public ExchangeTreeNode(ExchangeBrowser panel, Object nodeObject, Icon icon, String label, boolean directory)
	{
		this(panel, nodeObject, icon, label, directory, true, true);
	}

	public final ExMessageNodes$ExNode getNode() {
		return this.userObject instanceof ExMessageNodes$ExNode ? (ExMessageNodes$ExNode) this.userObject : null;
	}

	/** The path of the node's mailbox or folder, which the backup set keeps when it is ticked. */
	public String getFilePath() {
		return getPath2();
	}

	/**
	 * Placeholders and other non-node objects give an empty string, which loadChildren then passes
	 * to the backup manager.
	 */
	public final String getPath2() {
		return (this.userObject == null) || (!(this.userObject instanceof ExMessageNodes$ExNode)) ? "" : ((ExMessageNodes$ExNode) this.userObject).getPath();
	}

	/**
	 * Every call starts from an empty child list; placeholders are added only after all children
	 * exist, one for each loaded child that is not a leaf.
	 */
	public final void reloadChildren() {
		removeAllChildren();
		loadChildren();
		Enumeration childNodes = children();
		while (childNodes.hasMoreElements())
			((ExchangeTreeNode) childNodes.nextElement()).addPlaceholder();
	}

	/**
	 * Adds folders first and then non-folder items, so folders always come before items among the
	 * children. A null or empty listing leaves the node with no children; a failed one also shows
	 * the error.
	 */
	protected final void loadChildren() {
		Object listing = null;
		try {
			// On failure the error is shown over the panel's top-level window and no children are
			// added.
			listing = this.panel.backupManager.list(getPath2());
		} catch (Exception e) {
			Cache.showError(this.panel.getTopLevelAncestor(), e.getMessage());
			return;
		}

		if (listing == null)
			return;

		// The listing is cast to a Vector; entries that are not ExMessageNodes$ExNode are skipped
		// in both passes.
		Object[] nodes = ((Vector) listing).toArray();
		if ((nodes == null) || (nodes.length == 0))
			return;

		// The first pass gathers folders so they can be sorted before any child is added.
		ArrayList directories = new ArrayList();
		int i;
		if (nodes != null)
			for (i = 0; i < nodes.length; i++)
				if ((nodes[i] instanceof ExMessageNodes$ExNode))
					if (((ExMessageNodes$ExNode) nodes[i]).isDir())
						directories.add(nodes[i]);

		String parentType;
		if (directories.size() > 0) {
			Object[] directoryNodes = directories.toArray();

			// mailbox stores and mailboxes keep the server's order; other folders are sorted
			if ((this.userObject instanceof ExMessageNodes$ExNode)) {
				parentType = ((ExMessageNodes$ExNode) this.userObject).getType();
				if (!"DOMAIN_TYPE".equals(parentType))
					if (!"USER_TYPE".equals(parentType))
						sortDirectories(directoryNodes);
			}
			for (i = 0; i < directoryNodes.length; i++)
				addChildNode(directoryNodes[i], true);
		}

		// The second pass adds non-folder items in listing order, unsorted.
		if (nodes != null)
			for (i = 0; i < nodes.length; i++)
				if ((nodes[i] instanceof ExMessageNodes$ExNode)) {
					if (!((ExMessageNodes$ExNode) nodes[i]).isDir()) {
						addChildNode(nodes[i], false);
					}
				}
	}

	protected final void addChildNode(Object nodeObject, boolean directory)
	{
		if ((nodeObject == null) || (!(nodeObject instanceof ExMessageNodes$ExNode))) {
			return;
		}
		ExMessageNodes$ExNode node = (ExMessageNodes$ExNode) nodeObject;

		File file = new File(node.getPath());

		Object icon = null;
		if (directory)
			icon = getIconFor(node);
		else {
			icon = FileIcons.getIconForFile(file);
		}
		// The label is the last name segment of the node path, e.g. a path ending in Inbox gives
		// Inbox.
		String name = file.getName();

		add(new ExchangeTreeNode(this.panel, node, (Icon) icon, name, directory));
	}

	public final void addPlaceholder() {
		if (!needsPlaceholder()) {
			return;
		}
		BackupTreeNode placeholder = new ExchangeTreeNode(this.panel);
		placeholder.enabled = false;
		add(placeholder);
	}

	protected final void sortDirectories(Object[] directoryNodes) {
		Arrays.sort(directoryNodes, new DirectoryComparator(this));
	}

	/** A node that may hold others shows an expand handle before they are listed. */
	protected final boolean needsPlaceholder() {
		return this.loaded && !isLeaf();
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	/**
	 * Null nodes, PUBLIC_FILE_TYPE and unknown types all get the default icon.
	 */
	protected final Icon getIconFor(ExMessageNodes$ExNode node) {
		if (node == null)
			return ExchangeTreePanel.defaultIcon;
		String type = node.getType();
		if ("MBX".equals(type))
			return ExchangeTreePanel.mailboxStoreIcon;
		if ("Public Folders".equals(type))
			return ExchangeTreePanel.publicFolderStoreIcon;
		if ("USER_TYPE".equals(type))
			return ExchangeTreePanel.mailboxIcon;
		if ("PUBLIC_FILE_TYPE".equals(type))
			return ExchangeTreePanel.defaultIcon;
		if ("CALENDAR".equals(type))
			return ExchangeTreePanel.calendarIcon;
		if ("CONTACTS".equals(type))
			return ExchangeTreePanel.contactsIcon;
		if ("DELETED_ITEMS".equals(type))
			return ExchangeTreePanel.deletedItemsIcon;
		if ("DRAFTS".equals(type))
			return ExchangeTreePanel.draftsIcon;
		if ("INBOX".equals(type))
			return ExchangeTreePanel.inboxIcon;
		if ("JOURNAL".equals(type))
			return ExchangeTreePanel.journalIcon;
		if ("JUNK".equals(type))
			return ExchangeTreePanel.junkEmailIcon;
		if ("NOTES".equals(type))
			return ExchangeTreePanel.notesIcon;
		if ("OUTBOX".equals(type))
			return ExchangeTreePanel.outboxIcon;
		if ("SENT_ITEMS".equals(type))
			return ExchangeTreePanel.sentItemsIcon;
		if ("TASKS".equals(type))
			return ExchangeTreePanel.tasksIcon;
		return ExchangeTreePanel.defaultIcon;
	}

	/**
	 * Store, domain, mailbox and public-folder nodes answer false at once. Other nodes check the
	 * parent's type and then recurse upward, stopping with false at a parent that is not an
	 * ExchangeTreeNode or holds no ExMessageNodes$ExNode. For example, a folder inside Sent Items
	 * is true, while the Sent Items folder under a mailbox is false.
	 */
	public final boolean isUnderSentFolder() {
		if (!(this.userObject instanceof ExMessageNodes$ExNode))
			return false;
		String type = ((ExMessageNodes$ExNode) this.userObject).getType();
		if ("DOMAIN_TYPE".equals(type))
			return false;
		if ("MBX".equals(type))
			return false;
		if ("USER_TYPE".equals(type))
			return false;
		if ("Public Folders".equals(type))
			return false;
		if ("PUBLIC_FILE_TYPE".equals(type))
			return false;
		if ((this.parent == null) || (!(this.parent instanceof ExchangeTreeNode)))
			return false;
		Object parentObject = ((ExchangeTreeNode) this.parent).getUserObject();
		if (!(parentObject instanceof ExMessageNodes$ExNode))
			return false;
		String parentType = ((ExMessageNodes$ExNode) parentObject).getType();
		if (("OUTBOX".equals(parentType)) || ("SENT_ITEMS".equals(parentType)))
			return true;
		return ((ExchangeTreeNode) this.parent).isUnderSentFolder();

	}

	/**
	 * Nodes without an ExMessageNodes$ExNode, including placeholders, are never leaves.
	 */
	public final boolean isLeaf()
	{
		return (this.userObject == null) || (!(this.userObject instanceof ExMessageNodes$ExNode)) ? false : !getNode().isDir();
	}
}
