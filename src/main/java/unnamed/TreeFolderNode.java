package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;

/**
 * This class extends CheckTreeNode. It loads the children of a node lazily
 * when the node is expanded in the tree.
 *
 */

class TreeFolderNode extends CheckTreeNode
{
   private final FileSetBrowseTree owner;
   protected boolean expandable = true; // Flag determines if the node can be expanded
   protected boolean dirty = false; // Flag determines if the node need to be reloaded

   public TreeFolderNode(FileSetBrowseTree fsbt)
   {
      super(fsbt);
      owner = fsbt;
   }

   public TreeFolderNode(FileSetBrowseTree fsbt, Object userObject, Icon icon,
                          String text, boolean isLeaf, boolean enabled,
                          boolean expandable, boolean dirty) {
      super(fsbt, userObject, icon, text, isLeaf, enabled);
      owner = fsbt;
      this.expandable = expandable;
      this.dirty = dirty;
   }

   /**
    * Complete the node reloading. This force the node and its children to be to be reloaded. Node's
    * children along with their children will be truncated.
    *
    */
   public final void reload()
   {
      // Drops the whole subtree, including any grandchildren loaded before.
      removeAllChildren();
      loadChildren(); // Load immediate children

      // Each new child gets a placeholder so it shows as expandable before its own children load.
      // addPlaceholder adds nothing while loaded is not set.
      Enumeration enumeration = children();
      while(enumeration.hasMoreElements())
      {
      ((TreeFolderNode)enumeration.nextElement()).addPlaceholder();
      }
   }

   /**
    * Load immediate children of this node and add them to the tree model. Entries that are not
    * files are added first, the others after them.
    *
    */
   protected final void loadChildren()
   {
      // Non-file entries come first and files after, each group keeping its input order. For
      // [a.txt, dir1, b.txt, dir2] the nodes are dir1, dir2, a.txt, b.txt.
      Object[] children = this.getChildObjects(); // Get a list of children
      ArrayList stored = new ArrayList();
      boolean isPending = false;

      // Do nothing if result is null
      if(children == null)
         return;

      // Add pending entries now, keep the others for later
      for(int i = 0;i < children.length;i++)
      {
         isPending = this.isPending(children[i]);

         if(isPending)
            this.addChild(children[i], true); // add it to the node
         else
            stored.add(children[i]); // store file for later
      }

      // Add stored entries
      for(int i = 0;i < stored.size();i++)
      {
         this.addChild(stored.get(i), false); // simply add children to the node
      }
   }

   /**
    * Create a new node and add to the given parent node.
    *
    *
    * @param child the entry associated with the new node.
    * @param forPending true for an entry that is not a file.
    */
   protected final void addChild(Object child, boolean forPending)
   {
      // Check for null
      if(child == null)
         return;

      // Do nothing if obj is not Entry
      if(!(child instanceof Entry))
         return;

      Entry entry = (Entry)child;
      Icon nodeIcon = this.getNodeIcon(entry, forPending);
      String nodeLabel = this.getNodeLabel(entry);

      // Create the new node
      boolean enabled = true;
      // Only non-file entries are disabled, and only when the backup source is exactly the empty
      // string.
      if (forPending && "".equals(this.owner.fileSet.getBackupSetId()))
        enabled = false; //Disable nodes if Backup Source is empty
      TreeFolderNode newNode = new TreeFolderNode(this.owner, entry, nodeIcon, nodeLabel, forPending, enabled, true, false);

      // Add the new node to this node.
      this.add(newNode);
   }

   /**
    * Add a place holder node to this node. This is imply that the node can be expand. Does
    * nothing unless the loaded flag is set.
    *
    *
    */
   public final void addPlaceholder()
   {
      // Without the loaded flag no placeholder is added, so the node gets no expand handle.
      if(!this.loaded)
         return;
      this.add(new TreeFolderNode(this.owner));
   }

   /**
    * Ask the owner for the entries under the path of this node's Entry.
    *
    *
    * @return Object[] Entries under path of this node's entry, or null.
    */
   protected final Object[] getChildObjects()
   {
      // Validate node
      if(!this.loaded)
         return null;
      // Null is returned for a node whose user object is not an Entry, such as a placeholder.
      if(this.userObject == null || !(this.userObject instanceof Entry))
         return null;

      //Call for pending backup
      return this.owner.selectPendingBackup(((Entry)this.userObject).getPath());
   }

   /**
    * Check whether the object is an Entry that is not a file.
    *
    *
    * @param child Object is a Entry
    */
   protected final boolean isPending(Object child)
   {
      // Check for null
      if(child == null)
         return false;

      // Do nothing if obj is not Entry
      if(!(child instanceof Entry))
         return false;

      return !((Entry)child).isFile();
   }

   /**
    * Get the string for the entry. For files the string gets the last modified time and size
    * appended.
    *
    *
    * @param child the Entry to get string from.
    */
   protected final String getNodeLabel(Entry child)
   {
      if(child == null)
         return "";

      String caption = FileUtil.getName(child.getPath());

      // Non-file entries show only the name. Files get " (Last Modified: <yyyy-MM-dd HH:mm:ss>
      // Size: <size>)" appended.
      if(!child.isFile())
         return caption; // Just return the caption if child is not a file

      // Formating a string for files
      caption += " (Last Modified: ";
      caption += DateUtil.format(child.getLastModified(), "yyyy-MM-dd HH:mm:ss");
      caption += " Size: ";
      caption += ByteUtil.formatSize(child.getSize(), 0);
      caption += ")";

      return caption;
   }

   /**
    * Get related icon of the entry.
    *
    *
    * @param child the file entry/
    */
   protected final Icon getNodeIcon(Entry child, boolean selectPendingBackup)
   {
      Icon icon = null;

      if ( this.owner.fileSet != null ) {
        BackupSet backupSet = BackupSetRegistry.getBackupSet(this.owner.fileSet.getBackupSetId());
        // Exchange icons apply only to sets of type Microsoft Exchange Mail. USR_ITEM_TYPE,
        // PUBLIC_FILE_TYPE and unknown types fall through to the folder or file icon below.
        if (backupSet != null && "Microsoft Exchange Mail".equals(backupSet.getType())) {
          String entryType = child.getType();

          if ("USR_ITEM_TYPE".equals(entryType) || "PUBLIC_FILE_TYPE".equals(entryType)) {
          }
          else if ("DOMAIN_TYPE".equals(entryType)) {
            return ExchangeTreePanel.domainIcon;
          }
          else if ("MBX".equals(entryType)) {
            return ExchangeTreePanel.mailboxIcon;
          }
          else if ("Public Folders".equals(entryType)) {
            return ExchangeTreePanel.publicFolderStoreIcon;
          }
          else if ("USER_TYPE".equals(entryType)) {
            return ExchangeTreePanel.mailboxIcon;
          }
          else if ("INBOX".equals(entryType)) {
            return ExchangeTreePanel.inboxIcon;
          }
          else if ("OUTBOX".equals(entryType)) {
            return ExchangeTreePanel.outboxIcon;
          }
          else if ("CALENDAR".equals(entryType)) {
            return ExchangeTreePanel.calendarIcon;
          }
          else if ("CONTACTS".equals(entryType)) {
            return ExchangeTreePanel.contactsIcon;
          }
          else if ("JOURNAL".equals(entryType)) {
            return ExchangeTreePanel.journalIcon;
          }
          else if ("DELETED_ITEMS".equals(entryType)) {
            return ExchangeTreePanel.deletedItemsIcon;
          }
          else if ("SENT_ITEMS".equals(entryType)) {
            return ExchangeTreePanel.sentItemsIcon;
          }
          else if ("TASKS".equals(entryType)) {
            return ExchangeTreePanel.tasksIcon;
          }
          else if ("DRAFTS".equals(entryType)) {
            return ExchangeTreePanel.draftsIcon;
          }
          else if ("NOTES".equals(entryType)) {
            return ExchangeTreePanel.notesIcon;
          }
          else if ("JUNK".equals(entryType)) {
            return ExchangeTreePanel.junkEmailIcon;
          }
        }
      }

      // Non-file entries get the folder icon. Files get an icon chosen from their path.
      if(selectPendingBackup)
         icon = SelectableTreePanel.dirClosedIcon;
      else
         // Get file icon for a file entry
         icon = FileIcons.getIconForFile(new File(child.getPath()));

      return icon;
   }

   /**
    * Get expandable flag
    */
   public final boolean isExpandable()
   {
      return this.expandable;
   }
}
