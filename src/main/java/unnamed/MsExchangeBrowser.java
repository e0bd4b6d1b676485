/*
 * Shows Exchange message storage as a tree whose top level is the domains listed by an Exchange
 * message backup manager. rebuildTree first obtains a fresh manager and only then runs the base
 * rebuild; if obtaining it fails, the error is shown and the content becomes an empty panel.
 * buildRoot asks the manager for a listing and creates a domain node for each domain entry,
 * loading that domain's children before attaching it. The icons are shared statics loaded from
 * classpath images when the class is initialised.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Exchange tree browser panel.
 */
public class MsExchangeBrowser extends ExchangeBrowser
{


	public final static Icon exchangeDefaultIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_default.gif"));
	public final static Icon domainIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_Domain.gif"));
	public final static Icon mailboxStoreIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_MailboxStore.gif"));
	public final static Icon publicFolderStoreIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_PublicFolderStore.gif"));
	public final static Icon mailboxIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Mailbox.gif"));
	public final static Icon calendarIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Calendar.gif"));
	public final static Icon contactsIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Contacts.gif"));
	public final static Icon deletedItemsIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_DeletedItems.gif"));
	public final static Icon draftsIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Drafts.gif"));
	public final static Icon inboxIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Inbox.gif"));
	public final static Icon journalIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Journal.gif"));
	public final static Icon junkEmailIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_JunkE-mail.gif"));
	public final static Icon notesIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Notes.gif"));
	public final static Icon outboxIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Outbox.gif"));
	public final static Icon sentItemsIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_SentItems.gif"));
	public final static Icon tasksIcon = new ImageIcon(MsExchangeBrowser.class.getResource("/image/node_exm_Tasks.gif"));

	/**
	 * Builds a root whose children are only the domain nodes listed by the backup manager; any
	 * failure while listing is shown and yields a root holding whatever domains were added before
	 * it.
	 */
	protected final BackupTreeNode buildRoot()
	{
		ExchangeTreeNode root = new ExchangeTreeNode(this);
		// Without a manager, the root is returned with no children.
		if(backupManager == null)
		{
			return root;
		}
		try
		{
			Vector vList = backupManager.list("");
			for(int i=0; i<vList.size(); i++)
			{
				ExMessageNodes$ExNode node = (ExMessageNodes$ExNode)vList.elementAt(i);
				// Entries of any other type are skipped.
				if(node.getType() == "DOMAIN_TYPE")
				{
					String path = node.getPath();

					ExchangeTreeNode domainNode =
						new ExchangeTreeNode(this, node, domainIcon, path, true, true, false);
					// Children are loaded before the domain is attached, so each domain is already
					// populated when it joins the root.
					domainNode.reloadChildren();
					root.add(domainNode);
				}
			}
		}
		catch(Exception e)
		{
			Cache.showError(getTopLevelAncestor(), e.getMessage());
		}

		return root;
	}

	protected final void rebuildTree()
	{
		try
		{
			// A new manager is requested on every rebuild; if the call throws, the field keeps its
			// previous value.
			backupManager = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
		}
		catch(Exception e)
		{
			// Exchange is unavailable: report the error and show an empty panel
			Cache.showError(getTopLevelAncestor(), e.getMessage());
			setContent(new JPanel());
			return;
		}

		// Runs only once a manager has been obtained.
		super.rebuildTree();
	}
}
