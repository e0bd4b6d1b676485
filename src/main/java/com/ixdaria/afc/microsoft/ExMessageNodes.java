/*
 * Collects Exchange site, mailbox, folder and message nodes in a Vector for message-level backup
 * selection. Paths are built as site/MBX/user or site/Public Folders, and message ids are
 * shortened by stripping the sHeaderPath prefix before being stored as node paths. The mailbox
 * addNode reads the Exchange version from the registry to decide how a mailbox name becomes a
 * path. The folder addNode asks MSExchangeMessageBackupManager for the mailbox type of each
 * checked MBX folder. Nodes are appended in call order with no duplicate check.
 */
package com.ixdaria.afc.microsoft;

import com.ixdaria.afc.util.WindowsUtil;

import java.util.Vector;

import unnamed.StringUtil;

public class ExMessageNodes extends Vector
{
   private static final int INIT_SIZE = 64;
   /**
    * Prefix that ids passed to the public and folder add methods are expected to start with; only
    * its length is used, to cut it off.
    */
   public static final String sHeaderPath = "file://./backofficestorage/";

   /**
    * Creates a new ExMessageNodes object.
    */
   public ExMessageNodes()
   {
      // Starts with room for 64 nodes and grows by a fixed 64 slots instead of doubling.
      super(INIT_SIZE, INIT_SIZE);
      try
      {
         // Any exception is printed and swallowed, so construction always completes.
         jbInit();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   public ExMessageNodes(int capacity)
   {
      // The same value sets both the initial size and the growth step. Zero makes the Vector
      // double when full, and a negative value throws IllegalArgumentException. This constructor
      // does not call jbInit.
      super(capacity, capacity);
   }

   /**
    * Adds a site node or a mailbox node to the vector.
    *
    * @param siteName site name
    * @param mailbox mailbox (uid) to add
    * @throws MSExMessageExpt when no mailbox is given and the
    *         <code>siteName</code> is null or empty, or when the Exchange
    *         Server version is invalid
    */
   public final void addNode(String siteName, String mailbox)
   throws MSExMessageExpt
   {
      // Registry value read below; its DWORD must equal one of the two constants that follow, or
      // addNode throws.
      String sRegHKLM = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\Services Version";
      long lExchange55 = 60;
      long lExchange2000or2003 = 65;

      // A null or empty mailbox adds a site node whose label and path are both siteName, with type
      // DOMAIN_TYPE.
      if ((mailbox == null) || "".equals(mailbox))
      {
         // The site name must not be empty
         if ((siteName != null) && !"".equals(siteName))
         {
            ExMessageNodes$ExNode nodeWin = new ExMessageNodes$ExNode(this,
                                        siteName,
                                        siteName,
                                        "DOMAIN_TYPE",
                                        true);

            add(nodeWin);
         }
         else
         {
            throw new MSExMessageExpt("[ExMessageNodes.addNode]" + "Fail to add null Node");
         }
      }
      else
      {
         // Determine the Exchange server version from the registry
         WindowsUtil winUtil = new WindowsUtil();
         ExMessageNodes$ExNode node = null;
         // Read only when a mailbox is given, so site-only calls do not touch the registry.
         long lVersion = winUtil.getRegistryDWORD(sRegHKLM);
         if (lVersion == lExchange55)
         {
            // Exchange 5.5 treats mailbox name
            // as the first half of the e-mail address
            java.lang.String sLabeledSegment = mailbox.
                                               substring(0,
                                                         mailbox.
                                                         lastIndexOf('@'));
            // For alice@Site1 the label segment is alice and this domain part is Site1; a mailbox
            // without @ makes the earlier substring(0, -1) throw StringIndexOutOfBoundsException.
            java.lang.String sNodePath = mailbox.
                                         substring(mailbox.lastIndexOf('@') + 1,
               mailbox.length());
            // A node is built only when the domain equals siteName, giving Site1/MBX/alice;
            // otherwise node stays null and nothing is added, without an error.
            if (sNodePath.equals(siteName))
            {
               sNodePath = siteName + "/" + "MBX" + "/" +
                           sLabeledSegment;
               // Adds mailbox with type only
               node = new ExMessageNodes$ExNode(this,
                                 siteName,
                                 sNodePath,
                                 "USER_TYPE",
                                 true);
            }
         }
         else if (lVersion == lExchange2000or2003)
         {
            String sSiteNameMbxFolder = siteName + "/" + "MBX";
            // An Exchange 2000/2003 mailbox name is the whole
            // e-mail address
            node = new ExMessageNodes$ExNode(this,
                              siteName,
                              sSiteNameMbxFolder + "/" +
                              mailbox,
                              "USER_TYPE",
                              true);

         }
         else
         {
            // Any version other than the two constants ends here, before a node is added.
            throw new MSExMessageExpt("[addNode]" + "Error - Invalid Exchange Server Version");
         }
         // Null only after the 5.5 branch found a domain that differs from siteName.
         if (node != null)
         {
            add(node);
         }
      }
   }

   /**
    * Adds organization name and type <code>MBX</code> and
    * <code>Public Folders</code> to the vector.
    *
    * @param siteName site name
    */
   public final void addTypeNode(String siteName)
   {

      // Add organization name and type "MBX"
      String sSiteNameMbxFolder = siteName + "/" + "MBX";
      // Both nodes share the site label; for siteName Org their paths are Org/MBX and Org/Public
      // Folders, and each type equals the last path segment.
      ExMessageNodes$ExNode mbxNode = new ExMessageNodes$ExNode(this,
                                  siteName,
                                  sSiteNameMbxFolder,
                                  "MBX",
                                  true);
      add(mbxNode);

      //Add organization name and type "Public Folders"
      String sSiteNamePublicFolder = siteName + "/" + "Public Folders";
      ExMessageNodes$ExNode publicNode = new ExMessageNodes$ExNode(this,
                                     siteName,
                                     sSiteNamePublicFolder,
                                     "Public Folders",
                                     true);
      add(publicNode);

   }

   /**
    * Adds a <code>PUBLIC_FILE_TYPE</code> node to the vector.
    *
    * @param label node label
    * @param sId id
    * @param bChecked true if the selected (checked)
    */
   public final void addPublicNode(String label, String sId,
                                   boolean bChecked, String sMessageId, String sMessageContentClass)
   {

      int iLen = sHeaderPath.length();
      String sPath = sId.substring(iLen);
      // Public nodes carry an empty user and the type PUBLIC_FILE_TYPE, which is passed in the
      // type slot before the path.
      ExMessageNodes$ExNode node = new ExMessageNodes$ExMessageNode(this,
                                      label,
                                      "",
                                      "PUBLIC_FILE_TYPE",
                                      sPath,
                                      bChecked, sMessageId, sMessageContentClass);

      add(node);
   }

   /**
    * Uses the same prefix stripping and PUBLIC_FILE_TYPE as addPublicNode, but builds an
    * ExMessageMailNode that also records create and modify times, length, file name, level and
    * whether it is an attachment.
    */
   public final void addPublicMessageNode(String label, String sId,
                                          boolean bChecked, String sMessageId, String sMessageContentClass,
                                          String sMessageContentCreateTime, String sMessageContentModifyTime, String sMessageContentLength,
                                          String sFilename, String sMessageLevel,
                                          boolean bIsAttachment)
   {

      int iLen = sHeaderPath.length();
      String sPath = sId.substring(iLen);
      ExMessageNodes$ExMessageMailNode node = new ExMessageNodes$ExMessageMailNode(this,
         label,
         "",
         "PUBLIC_FILE_TYPE",
         sPath,
         bChecked, sMessageId, sMessageContentClass,
         sMessageContentCreateTime, sMessageContentModifyTime, sMessageContentLength,
         sFilename, sMessageLevel,
         bIsAttachment);

      add(node);
   }

   /**
    * Adds a message node if it is selected; the node type of a mailbox folder
    * is taken from its mailbox type.
    *
    * @param label folder name to show onto the ui
    * @param sId id
    * @param bChecked true if the selected (checked)
    * @throws MSExMessageExpt$ExchangeNotInstalled
    * @throws MSExMessageExpt$UnableToLoadLibrary
    */
   public final void addNode(String label, String sUser, String sId,
                             boolean bChecked, String sMessageId, String sMessageContentClass)
   throws MSExMessageExpt$ExchangeNotInstalled,
          MSExMessageExpt$UnableToLoadLibrary
   {
      int iLen = ExMessageNodes.sHeaderPath.length();
      // The prefix is cut before the checked test, so even an unchecked id shorter than
      // sHeaderPath throws here.
      String sPath = sId.substring(iLen);

      ExMessageNodes$ExMessageNode node = null;
      // Unchecked entries are dropped; only selected folders become nodes.
      if (!bChecked)
      {
         return;
      }

      String sType = "";
      String[] sPathSegments = StringUtil.split(sPath,
         String.valueOf('/'));
      // Only a four-segment path whose second segment is MBX, such as Org/MBX/alice/Inbox, is
      // looked up as a mailbox folder; every other shape becomes USR_ITEM_TYPE.
      if (sPathSegments.length == 4)
      {
         if (sPathSegments[1].equals("MBX"))
         {
            // The returned type becomes the node type directly unless it is OTHERS, which is split
            // further into JUNK or USR_ITEM_TYPE.
            sType = MSExchangeMessageBackupManager.
                    getInstance(new MSExchangeMessageBackupEvent()).
                    getMailboxType(sPath);
            if ( ("OTHERS").equals(sType))
            {
               //Check if that folder is a junk mailbox or not.
               String sMailboxFolderPath = sId;
               // The last segment of the full id equals that of sPath, since only the leading
               // prefix was removed. This name test mirrors ExMessageNode.isJunkMailbox, so any
               // change to the junk names must be made in both places.
               int iLastSlash = sMailboxFolderPath.lastIndexOf('/');
               if (iLastSlash != -1)
               {
                  String sFolderName = sMailboxFolderPath.substring(iLastSlash +
                     1,
                     sMailboxFolderPath.length());
                  if ("junk e-mail".equals(sFolderName.toLowerCase()) ||
                      "垃圾郵件".equals(sFolderName) ||
                      "垃圾邮件".equals(sFolderName))
                  {
                     node = new ExMessageNodes$ExMessageNode(this,
                                              label,
                                              sUser,
                                              "JUNK",
                                              sPath,
                                              bChecked, sMessageId, sMessageContentClass);
                  }
                  else //a user folder, not a junk folder
                  {
                     node = new ExMessageNodes$ExMessageNode(this,
                                              label,
                                              sUser,
                                              "USR_ITEM_TYPE",
                                              sPath,
                                              bChecked, sMessageId, sMessageContentClass);
                  }
               }
               else
               {
                  node = new ExMessageNodes$ExMessageNode(this,
                                           label,
                                           sUser,
                                           "USR_ITEM_TYPE",
                                           sPath,
                                           bChecked, sMessageId, sMessageContentClass);
               }
            }
            else

            {
               node = new ExMessageNodes$ExMessageNode(this,
                                        label,
                                        sUser,
                                        sType,
                                        sPath,
                                        bChecked, sMessageId, sMessageContentClass);
            }
         }
         else //Not MBX, user folder
         {
            node = new ExMessageNodes$ExMessageNode(this,
                                     label,
                                     sUser,
                                     "USR_ITEM_TYPE",
                                     sPath,
                                     bChecked, sMessageId, sMessageContentClass);
         }
      }
      else
      {
         node = new ExMessageNodes$ExMessageNode(this,
                                  label,
                                  sUser,
                                  "USR_ITEM_TYPE",
                                  sPath,
                                  bChecked, sMessageId, sMessageContentClass);

      }
      // Every path through the branches above assigns node, so a non-null node is always added for
      // a checked entry.
      add(node);
   }

   /**
    * Unlike the folder overload, this adds every entry regardless of bChecked, always as an
    * ExMessageMailNode of type USR_ITEM_TYPE with the message metadata attached.
    */
   public final void addNode(String label, String sUser, String sId,
                             boolean bChecked, String sMessageId, String sMessageContentClass,
                             String sMessageContentCreateTime, String sMessageContentModifyTime, String sMessageContentLength,
                             String sFilename, String sMessageLevel,
                             boolean bIsAttachment)
   {
      int iLen = ExMessageNodes.sHeaderPath.length();
      String sPath = sId.substring(iLen);

      ExMessageNodes$ExMessageMailNode node = null;
      node = new ExMessageNodes$ExMessageMailNode(this,
                                   label,
                                   sUser,
                                   "USR_ITEM_TYPE",
                                   sPath,
                                   bChecked, sMessageId, sMessageContentClass,
                                   sMessageContentCreateTime, sMessageContentModifyTime, sMessageContentLength,
                                   sFilename, sMessageLevel,
                                   bIsAttachment);

      add(node);
   }

   /**
    * Empty body; it is called only from the no-argument constructor.
    */
   private final void jbInit()
   {

   }
}
