/*
 * Restores backed-up files and Exchange mail messages from a FileSet. Each entry is rebuilt either
 * from full blocks alone or from full data plus deltas merged into it. For every DeltaEntry,
 * restoreFiles maps the stored path to a local file and compares modification times to decide
 * whether to skip, reset permissions only, or restore. It then checks the block chain and hands
 * the blocks to FullFileRestorer, or to DeltaFileMerger followed by FileRebuilder. The cancelled
 * flag and overwriteChoice are shared across entries, so a stop request or one dialog answer
 * affects every later entry.
 */
package unnamed;

import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;
import com.ixdaria.afc.microsoft.MSExMessageExpt;
import com.ixdaria.afc.microsoft.MSExMessageExpt$ExchangeNotInstalled;
import com.ixdaria.afc.microsoft.MSExMessageExpt$UnableToLoadLibrary;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DeltaRestorer {

  private static final ObcRes res = Context.getResources();

  protected final String incorrectKeyMessage = res.getString("RESTORER_INCORRECT_KEY");
  private final String interruptedMessage = res.getString("USER_INTERRUPTED");
  private final String mergeRestoreMessage = res.getString("MERGE_RESTORE_FILE");

  private String serverHost;
  private String userId;
  private String password;
  private String backupSet;
  private Context manager;
  private String rootPath;
  private File restoreDir;
  private JobResultHandler progress;
  private Dialog parentDialog;
  private String taskName;
  private Comparator comparator = new VersionDateComparator(this);

  /**
   * Registered as the stop handler of progress by the constructor.
   */
  private StopRestoreHandler listener = new StopRestoreHandler(this, null);

  /**
   * In this class the flag is read only at the checks before each entry and each block. Once it is
   * true, the next check throws RestoreException with the interrupted message.
   */
  private boolean cancelled = false;
  /**
   * Overwrite answer carried across entries: -1 asks on the first changed file, 0 overwrites
   * without asking, 2 skips without asking. A dialog answer of 0 (No), 4 (Cancel) or 5 (No to all) skips the current entry.
   */
  public int overwriteChoice = -1;

  /**
   * Stays null unless the platform is Windows.
   */
  private static WindowsUtil windowsUtil = null;

  /**
   * Stays null unless the platform is Linux. Every use below sits behind a SystemFlags.isLinux
   * check.
   */
  private static LinuxUtil linuxUtil = null;

  private final static boolean aclSupported;

  static {
    if (SystemFlags.isWindows) {
      windowsUtil = new WindowsUtil();
    }

    if (SystemFlags.isLinux) {
      linuxUtil = new LinuxUtil();
    }

    // Windows ACL handling is limited to NT, 2000 and XP. On other systems, stored WIN permissions
    // are neither compared nor set.
    aclSupported = SystemFlags.isWindowsNT || SystemFlags.isWindows2000 || SystemFlags.isWindowsXP;
  }

  /**
   * Registers the stop handler with progress and clears the static restore counter. Building any
   * restorer therefore resets the count shared by all of them.
   */
  public DeltaRestorer(Context manager, String serverHost, String userId,
      String password, String backupSet, String rootPath, File restoreDir,
      JobResultHandler progress, Dialog parentDialog, String taskName) {
    this.manager = manager;
    this.serverHost = serverHost;
    this.userId = userId;
    this.password = password;
    this.backupSet = backupSet;
    this.rootPath = rootPath;
    this.restoreDir = restoreDir;
    this.progress = progress;
    this.parentDialog = parentDialog;
    this.taskName = taskName;

    progress.setStopHandler(listener);

    resetCounter();
  }

  /**
   * Maps a backed-up path to the local file it is restored to.
   */
  private final File toLocalFile(String path) {
    // Separators are first normalized for the local filesystem, so a stored "C:\Data\a.txt"
    // becomes "C:/Data/a.txt" on a non-Windows system.
    if ((SystemFlags.isWindowsFileSystem && path.indexOf("/") != -1)) {
      path = StringUtil.replaceAll(path, "/", "\\");
    }

    if ((!SystemFlags.isWindowsFileSystem && path.indexOf("\\") != -1)) {
      path = StringUtil.replaceAll(path, "\\", "/");
    }

    // With neither a root path nor a restore directory, the path is restored in place.
    if ("".equals(rootPath) && "".equals(restoreDir.getPath())) {
      return new File(path);

    }
    else if ("".equals(rootPath) && !"".equals(restoreDir.getPath())) {
      // Colons become underscores and one leading separator is dropped, so the whole source path
      // nests under the restore directory. On a non-Windows system, "C:/Data/a.txt" maps to
      // "C_/Data/a.txt" under restoreDir.
      String name = StringUtil.replaceAll(path, ":", "_");
      if ((name.startsWith("/")) || (name.startsWith("\\"))) {
        name = name.substring(1);
      }

      return new File(restoreDir, withoutParentSegments(name));

    }
    else {
      // Paths outside the root path are kept whole under the restore directory, just like the
      // no-root case; "/home/user" is not under the root path "/home/u".
      if (!PathUtil.isUnder(path, rootPath)) {
        String name = StringUtil.replaceAll(path, ":", "_");
        if ((name.startsWith("/")) || (name.startsWith("\\"))) {
          name = name.substring(1);
        }

        return new File(restoreDir, withoutParentSegments(name));
      }
      else {
        // Inside the root path only the remainder is kept. With root "/home/u" and path
        // "/home/u/docs/a", the remainder "/docs/a" loses its leading separator and becomes
        // "docs/a" under restoreDir.
        String name = path.substring(rootPath.length());
        if ((name.startsWith("/")) || (name.startsWith("\\"))) {
          name = name.substring(1);
        }

        return new File(restoreDir, withoutParentSegments(name));
      }
    }
  }

  /**
   * Removes ".." segments from a relative path, keeping its separators.
   */
  private static String withoutParentSegments(String name) {
    StringBuffer sb = new StringBuffer();
    // Separators are returned as tokens so they can be copied back unchanged.
    StringTokenizer st = new StringTokenizer(name, "/\\", true);
    boolean skipSeparator = false;
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      boolean separator = "/".equals(token) || "\\".equals(token);
      if (separator && skipSeparator) {
        skipSeparator = false;
        continue;
      }
      skipSeparator = false;
      if ("..".equals(token)) {
        // A ".." is dropped together with the separator right after it. "a/../b" gives tokens a,
        // /, .., /, b and becomes "a/b"; "../x" becomes "x".
        skipSeparator = true;
        continue;
      }
      sb.append(token);
    }
    return sb.toString();
  }

  /**
   * Restores the entries of fileSet in iterator order. A RestoreException from one file's restore
   * is logged and ends the loop without being rethrown. Other exceptions in the restore step are
   * logged and the next entry follows. Cancellation throws.
   */
  public final void restoreFiles(FileSet fileSet) throws RestoreException {
    progress.setTotalSize(new Long(fileSet.getTotalSize()));

    Iterator iter = fileSet.fileIterator();
    // Index reported to progress. It grows only for entries that reach the restore step, not for
    // skipped ones.
    int count = 0;

    while (iter.hasNext()) {
      if (cancelled) {
        throw new RestoreException(interruptedMessage);
      }

      ArrayList deltaList = new ArrayList();
      ArrayList fullList = new ArrayList();

      DeltaEntry deltaEntry = (DeltaEntry) iter.next();
      File file = toLocalFile(deltaEntry.getPath());

      // Parent of the target file, shadowing the field. The two temporary merge files are created
      // here.
      File restoreDir = file.getParentFile();

      // File.lastModified gives 0 for a missing file. The value is only compared when exists()
      // holds below.
      String localTimestamp = String.valueOf(file.lastModified()); // the local file in millisec
      long timestampLocal = Long.parseLong(localTimestamp);

      String timestamp = String.valueOf(deltaEntry.getTimestamp()); // in millisec or in the format: yyyyMMddHHmmssSSS
      long timestampDelta = Long.parseLong(timestamp);

      Date lastModifiedDate = null;

      // The threshold separates the two encodings. A 17-digit yyyyMMddHHmmssSSS value for a year
      // of 1970 or later is at least 19700101000000000 and exceeds it, while millisecond counts
      // have far fewer digits.
      if (timestampDelta > 19700000000000000L ) {
        // Delta date in the format: yyyyMMddHHmmssSSS
        lastModifiedDate = DateUtil.parse(timestamp, "yyyyMMddHHmmssSSS"); // delta date
      } else {// Delta date is local time in millisec
        lastModifiedDate = new Date(timestampDelta);
      }

      Date timestampLocalDate = null;

      if (timestampLocal > 19700000000000000L ) {
        // Local date in the format: yyyyMMddHHmmssSSS
        timestampLocalDate = DateUtil.parse(localTimestamp, "yyyyMMddHHmmssSSS");
      } else {// Local date in millisec
        timestampLocalDate = new Date(timestampLocal);
      }

      // Only an existing file can be skipped or have just its permissions reset. A missing file
      // goes straight to the block handling below.
      if (file.exists()) {
        // The file does already exist!
        if (timestampLocalDate.getTime() == lastModifiedDate.getTime()) {
          // the file is up to date (dates are equal)
          // Still check for the permission settings.
          String permission = deltaEntry.getPermission();
          if (permission == null || "".equals(permission)) {
            String msg = res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG",
                file.getAbsolutePath());
            progress.logMessage(msg);
            continue;
          }
          else {
            // The three characters after "OS=" choose the platform, so the value must start with
            // "OS=" and hold at least six characters. This code sits outside the per-file try
            // block, so an exception here leaves restoreFiles.
            String os = permission.substring("OS=".length(), "OS=".length() + 3);
            // A WIN value without ACL support, or a LIN value off Linux, matches no branch. The
            // file then falls through and is restored again without any overwrite prompt.
            if ("WIN".equals(os)) {
              if (aclSupported) { // has windows permission
                // The stored value is read as "ATTR=<attributes>SD=<descriptor>". The attribute
                // number lies between the two markers and the descriptor runs to the end. An empty
                // attribute field counts as 0.
                String attriStr = permission.substring(permission.indexOf("ATTR=") + "ATTR=".length(), permission.indexOf("SD="));
                String secDesc = permission.substring(permission.indexOf("SD=") + "SD=".length(), permission.length());
                int attri = attriStr != null && !"".equals(attriStr) ? Integer.parseInt(attriStr) : 0;
                String ldesc = windowsUtil.getSecurityDescriptor(file.getAbsolutePath());
                int lattri = windowsUtil.getFileAttr(file.getAbsolutePath());
                // Still check for the permission settings.
                if (isDescriptorLengthMatch(ldesc, secDesc) && lattri == attri) {
                  // permissions are same.
                  String msg = res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", file.getAbsolutePath());
                  progress.logMessage(msg);
                  continue;
                }
                else {
                  // permissions not same.
                  String msg = res.format("BS_FPERMIT_SET_PERMISSION", file.getAbsolutePath());
                  progress.logMessage(msg);
                  // Protected paths get only the security descriptor. Other files also get the
                  // stored attribute bits.
                  if (isProtectedPath(file.getAbsolutePath())) {
                    windowsUtil.setSecurityDescriptor(file.getAbsolutePath(), secDesc);
                  } else {
                    windowsUtil.setFileAttrWithSecurityDescriptor(file.getAbsolutePath(), secDesc, attri);
                  }
                  continue;
                }
              }
            }
            else if ("LIN".equals(os) && SystemFlags.isLinux) { // linux.
              // The LIN layout is "GID=<gid>UID=<uid>SD=<mode>", with each empty number read as 0.
              // Each marker must be present, or substring throws.
              String gidStr = permission.substring(permission.indexOf("GID=") + "GID=".length(), permission.indexOf("UID="));
                  int gid = gidStr != null && !"".equals(gidStr) ? Integer.parseInt(gidStr): 0;

                  String uidStr = permission.substring(permission.indexOf("UID=") + "UID=".length(), permission.indexOf("SD="));
                  int uid = uidStr != null && !"".equals(uidStr) ? Integer.parseInt(uidStr) : 0;

                  String modeStr = permission.substring(permission.indexOf("SD=") + "SD=".length(), permission.length());
                  int mode = modeStr != null && !"".equals(modeStr) ? Integer.parseInt(modeStr) : 0;

                  int lgid = linuxUtil.getGUID(file.getAbsolutePath());
                  int luid = linuxUtil.getUID(file.getAbsolutePath());
                  int lmode = linuxUtil.getMode(file.getAbsolutePath());

                // Still check for the permission settings.
                if (gid == lgid && uid == luid && mode == lmode) {
                  // permissions are same.
                  String msg = res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", file.getAbsolutePath());
                  progress.logMessage(msg);
                  continue;
                }
                else {
                  // permissions are not same set the permission settings.
                  String msg = res.format("BS_FPERMIT_SET_PERMISSION", file.getAbsolutePath());
                  progress.logMessage(msg);
                  linuxUtil.setFileModePermission(file.getAbsolutePath(), uid, gid, mode);
                  continue;
                }
            }
          }
        }
        else {
          // When the dates differ, a carried answer of 2 skips and 0 overwrites. Any other value
          // opens the dialog, whose carried choice is then kept for the following entries.
          if (overwriteChoice == 2) {
            String msg = res.format("ONLINE_RESTORE_CMD_SKIP_MSG", file.getAbsolutePath());
            progress.logMessage(msg);
            continue;
          }
          else if (overwriteChoice == 0) {
            //do nothing
          }
          else {
            OverwriteConfirmDialog dlg = new OverwriteConfirmDialog(parentDialog, file.getAbsolutePath());
            dlg.setVisible(true);
            overwriteChoice = dlg.getCarriedChoice();
            if (dlg.skipsFile()) {
              String msg = res.format("ONLINE_RESTORE_CMD_SKIP_MSG", file.getAbsolutePath());
              progress.logMessage(msg);
              continue;
            }
            else if (overwriteChoice == 1) {
              //do nothing
            }
          }
        }
      }

      // Permissions to apply after the content is written. They are gathered from the parent
      // entries first and from the entry itself last, and applied in that order.
      ArrayList permEntries = new ArrayList();
      ArrayList entries = deltaEntry.getParentEntries();

      for (int i = 0; i < entries.size(); ++i) {
        if (cancelled) {
          throw new RestoreException(interruptedMessage);
        }

        BlockEntry entry = (BlockEntry) entries.get(i);

        if (entry.getPermission() != null && !"".equals(entry.getPermission())) {
          // permEntries contain sourceName, originalPath, permission
          permEntries.add(new PermissionEntry(entry.getPath(),
              toLocalFile(entry.getPath()).getAbsolutePath(), entry.getPermission()));
        }
      }

      // Skip the file if its version chain is broken
      ArrayList versions = deltaEntry.getBlocks();

      // A broken chain logs DELTA_CORRUPT and moves on without touching the local file.
      if (!isDeltaConsistent(versions)) {
        String msg = res.getString("DELTA_CORRUPT");
        progress.logMessage(msg);
        continue;
      }

      for (int i = 0; i < versions.size(); ++i) {
        if (cancelled) {
          throw new RestoreException(interruptedMessage);
        }

        BlockEntry entry = (BlockEntry) versions.get(i);

        if ("D".equals(entry.getType())
            || "I".equals(entry.getType())) {
          deltaList.add(entry);
        }
        else {
          fullList.add(entry);
        }
      }

      if (deltaEntry.getPermission() != null && !"".equals(deltaEntry.getPermission())) {
        permEntries.add(new PermissionEntry(deltaEntry.getPath(),
            toLocalFile(deltaEntry.getPath()).getAbsolutePath(),
            deltaEntry.getPermission()));
      }

      if (fullList.size() == 0) {
        progress.logWarning(res.getString("DELTA_CORRUPT"));
        continue;
      }

      progress.setCurrentFileSize(new Long(deltaEntry.getSize()));
      progress.setCurrentFileIndex(new Integer(count++));

      try {
        // With deltas present, the full data and the deltas are written to two temporary files
        // next to the target. They are then rebuilt into the target and its modification time is
        // set to the stored one.
        if (deltaList.size() != 0) {
          progress.setCurrentFilePath(file.getAbsolutePath());
          progress.setCurrentSourcePath(deltaEntry.getPath());

          File deltaFile = new File(restoreDir, "_restoreDelta.tmp");
          File fullFile = new File(restoreDir, "_restoreFull.tmp");

          try {
            // Step 1: restore the full file and the deltas
            DeltaFileMerger fileMerger = new DeltaFileMerger(manager, serverHost, userId,
                password, backupSet, deltaList, fullList, restoreDir, deltaFile, fullFile,
                progress, parentDialog, taskName);

            fileMerger.restore();

            // step 2: merge from file 1 and file 2
            progress.logMessage(mergeRestoreMessage);

            // Step 2a: rebuild file
            FileRebuilder builder = new FileRebuilder(fullFile, deltaFile);
            builder.rebuildFile(file);

            // Step 2b: restore date
            fileMerger.restoreLastModified(file, lastModifiedDate.getTime());

            progress.fileRestored(deltaEntry.getPath());
          }
          catch (Exception e) {

            progress.logMessage(res.format("RESTORE_MGR_ERROR", deltaEntry.getPath(),
                e.getMessage()));
          }
          finally {
            fullFile.delete();
            deltaFile.delete();
          }
        }
        else {
          progress.setCurrentFilePath(file.getAbsolutePath());
          progress.setCurrentSourcePath(deltaEntry.getPath());
          FullFileRestorer fullFileRestorer = new FullFileRestorer(manager, serverHost, userId,
              password, backupSet, fullList, file, progress, parentDialog, taskName);
          fullFileRestorer.restore();
        }

        // Runs only after the content restore returned, so a RestoreException skips it.
        if (permEntries.size() != 0) {
          applyPermissions(permEntries);
        }
      }
      catch (RestoreException e) {
        progress.logMessage(e.getMessage());
        break;
      }
      catch (Exception e) {
        progress.logMessage(e.getMessage());
      }
    }
  }

  /**
   * Restores mail messages. Each entry's blocks are rebuilt into a local file as in restoreFiles,
   * then the Exchange manager restores the message at the entry's path from that file. Collected
   * permissions are not applied here.
   */
  public final void restoreExchangeMessages(FileSet fileSet) throws MSExMessageExpt, MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary, RestoreException {
    MSExchangeMessageBackupManager mgr = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
    progress.setTotalSize(new Long(fileSet.getTotalSize()));
    Iterator iter = fileSet.fileIterator();
    int count = 0;

    while (iter.hasNext()) {
      if (cancelled) {
        throw new RestoreException(interruptedMessage);
      }

      ArrayList deltaList = new ArrayList();
      ArrayList fullList = new ArrayList();
      DeltaEntry deltaEntry = (DeltaEntry) iter.next();
      File file = toLocalFile(deltaEntry.getPath());
      File restoreDir = file.getParentFile();
      // Computed before the restore so it can be removed once the message has been handed to the
      // manager.
      File topLevelFile = FileUtil.getTopLevelFile(file, this.restoreDir);

      String localTimestamp = String.valueOf(file.lastModified()); // the local file in millisec
      long timestampLocal = Long.parseLong(localTimestamp);

      String timestamp = String.valueOf(deltaEntry.getTimestamp()); // in millisec or in the format: yyyyMMddHHmmssSSS
      long timestampDelta = Long.parseLong(timestamp);

      Date lastModifiedDate = null;

      if (timestampDelta > 19700000000000000L) {
        // Delta date in the format: yyyyMMddHHmmssSSS
        lastModifiedDate = DateUtil.parse(timestamp, "yyyyMMddHHmmssSSS"); // delta date
      }
      else {
        // Delta date is local time in millisec
        lastModifiedDate = new Date(timestampDelta);
      }

      Date timestampLocalDate = null;

      if (timestampLocal > 19700000000000000L) {
        // Local date in the format: yyyyMMddHHmmssSSS
        timestampLocalDate = DateUtil.parse(localTimestamp, "yyyyMMddHHmmssSSS");
      }
      else {
        // Local date in millisec
        timestampLocalDate = new Date(timestampLocal);
      }

      try {
        // Looks up the message currently at the entry's path. A null node means there is nothing
        // to compare, so the entry goes on to be restored.
        ExMessageNodes$ExNode node = mgr.getSingleNode(deltaEntry.getPath());

        if (node != null) {
          ExMessageNodes$ExMessageMailNode mailNode = (ExMessageNodes$ExMessageMailNode) node;
          String entryId = mailNode.getId();
          String from = mailNode.getFrom();
          String to = mailNode.getTo();
          String subject = mailNode.getSubject();
          String receivedDate = mailNode.getReceivedDate();
          String sentDate = mailNode.getSentDate();

          // A stored message with the same id, sender, recipients, subject and both dates is taken
          // as already present and skipped.
          if (entryId.equals(deltaEntry.getMessageId())
              && from.equals(deltaEntry.getFrom())
              && to.equals(deltaEntry.getTo())
              && subject.equals(deltaEntry.getSubject())
              && receivedDate.equals(deltaEntry.getReceivedDate())
              && sentDate.equals(deltaEntry.getSentDate())) {
            String msg = res.format("MAIL_SAME_MAIL_MSG", deltaEntry.getPath());
            progress.logMessage(msg);
            continue;
          }
          else {
            // An empty id on the found node logs a not-found message and returns, which ends the
            // restore of all remaining entries.
            if ("".equals(entryId)) {
              String msg = res.getString("BS_MSEXCHANGE_NOT_FOUND");
              progress.logMessage(msg);
              return;
            }

            // Same overwrite handling as for files, keyed by the message path instead of a local
            // file path.
            if (overwriteChoice == 2) {
              String msg = res.format("ONLINE_RESTORE_CMD_SKIP_MSG", deltaEntry.getPath());
              progress.logMessage(msg);
              continue;
            }
            else if (overwriteChoice == 0) {
              //do nothing
            }
            else {
              OverwriteConfirmDialog dlg = new OverwriteConfirmDialog(parentDialog, deltaEntry.getPath());
              dlg.setVisible(true);
              overwriteChoice = dlg.getCarriedChoice();
              if (dlg.skipsFile()) {
                String msg = res.format("ONLINE_RESTORE_CMD_SKIP_MSG", deltaEntry.getPath());
                progress.logMessage(msg);
                continue;
              }
              else if (overwriteChoice == 1) {
                //do nothing
              }
            }
          }
        }

      }
      catch (Exception e) {
      }

      // Skip the mail if its version chain is broken
      ArrayList deltaEntries = deltaEntry.getBlocks();

      // Here a broken chain is logged as a warning, where restoreFiles logs it as a plain message.
      if (!isDeltaConsistent(deltaEntries)) {
        String msg = res.getString("DELTA_CORRUPT");
        progress.logWarning(msg);
        continue;
      }

      // Sort entries into Full File Entries and Delta Entries
      for (int i = 0; i < deltaEntries.size(); ++i) {
        if (cancelled) {
          throw new RestoreException(interruptedMessage);
        }

        BlockEntry entry = (BlockEntry) deltaEntries.get(i);

        if ("D".equals(entry.getType())
            || "I".equals(entry.getType())) {
          deltaList.add(entry);
        }
        else {
          fullList.add(entry);
        }
      }

      if (fullList.size() == 0) {
        progress.logWarning(res.getString("DELTA_CORRUPT"));
        continue;
      }

      progress.setCurrentFileSize(new Long(deltaEntry.getSize()));
      progress.setCurrentFileIndex(new Integer(count++));

      try {
        if (deltaList.size() != 0) {
          progress.setCurrentFilePath(file.getAbsolutePath());
          progress.setCurrentSourcePath(deltaEntry.getPath());

          File deltaFile = new File(restoreDir, "_restoreDelta.tmp");
          File fullFile = new File(restoreDir, "_restoreFull.tmp");

          try {
            // Step 1: restore the full file and the deltas
            DeltaFileMerger fileMerger = new DeltaFileMerger(manager, serverHost,
                userId, password, backupSet, deltaList, fullList, restoreDir,
                deltaFile, fullFile, progress, parentDialog, taskName);

            fileMerger.restore();

            // step 2: merge from file 1 and file 2
            progress.logMessage(mergeRestoreMessage);

            // Step 2a: rebuild file
            FileRebuilder builder = new FileRebuilder(fullFile, deltaFile);
            builder.rebuildFile(file);

            // Step 2b: restore date
            fileMerger.restoreLastModified(file, lastModifiedDate.getTime());

            progress.fileRestored(deltaEntry.getPath());
          }
          catch (Exception e) {

            progress.logMessage(res.format("RESTORE_MGR_ERROR", deltaEntry.getPath(),  e.getMessage()));
          }
          finally {
            fullFile.delete();
            deltaFile.delete();
          }
        }
        else {
          // Unlike the delta branch, the reported current file path here is the source path, not
          // the local file.
          progress.setCurrentFilePath(deltaEntry.getPath());
          progress.setCurrentSourcePath(deltaEntry.getPath());
          FullFileRestorer fullFileRestorer = new FullFileRestorer(manager,
              serverHost, userId, password, backupSet, fullList, file,
              progress, parentDialog, taskName);

          fullFileRestorer.restore();
        }

      }
      catch (RestoreException e) {
        progress.logMessage(e.getMessage());
        break;
      }
      catch (Exception e) {
        progress.logMessage(e.getMessage());
      }

      // restore email
      if (deltaEntry.getMessageId() == null && !"".equals(deltaEntry.getMessageId())) {
        // skip entries whose mail id is null
        continue;
      }

      // Hands the rebuilt local file to the manager, which restores the message at the entry's
      // path.
      mgr.restoreMSExchangeMessage(deltaEntry.getPath(), file.getAbsolutePath());

      // The top-level file under the restore directory, and everything below it, is deleted once
      // the message has been restored.
      if (topLevelFile.exists()) {
        FileUtil.deleteAll(topLevelFile);
      }
    }
  }

  /**
   * Checks that the blocks form one chain. Each block after the first must name the previous
   * block's file id as its previous revision, and have the type that block gave as its next type.
   * Blocks (id A, next D) then (prev A, type D) pass; a second block with prev B fails. Empty and
   * one-block lists pass.
   */
  final boolean isDeltaConsistent(ArrayList entries) {
    String previousFileId = "";
    String previousType = "";

    for (int i = 0; i < entries.size(); ++i) {
      BlockEntry entry = (BlockEntry) entries.get(i);

      if (i != 0) {
        if (!previousFileId.equals(entry.getPrevRevId())
            || !previousType.equals(entry.getType())) {
          return false;
        }
      }

      previousFileId = entry.getFileId();
      previousType = entry.getNextType();
    }

    return true;
  }

  /**
   * Applies each collected permission only when the final name of its source path equals that of
   * its local path. Unlike the up-to-date check in restoreFiles, Windows descriptors must match
   * exactly here. An empty descriptor with attributes 0 is taken as already set.
   */
  private final void applyPermissions(ArrayList permEntries) {
    for (int i = 0; i < permEntries.size(); ++i) {
      PermissionEntry permEntry = (PermissionEntry) permEntries.get(i);
      String sourceName = permEntry.getSourceName();
      String originalPath = permEntry.getOriginalPath();
      String permission = permEntry.getPermission();
      // Same "OS=" layout as in restoreFiles. A value shorter than six characters throws here and
      // ends the whole call.
      String os = permission.substring("OS=".length(), "OS=".length() + 3);

      if (hasSameFileName(sourceName, originalPath)) {
        if ("WIN".equals(os)) { // has windows permission
          if (aclSupported) {
            String attriStr = permission.substring(permission.indexOf("ATTR=") + "ATTR=".length(), permission.indexOf("SD="));
            String secDesc = permission.substring(permission.indexOf("SD=") + "SD=".length(), permission.length());
            int attri = attriStr != null && !"".equals(attriStr) ? Integer.parseInt(attriStr) : 0;
            String ldesc = windowsUtil.getSecurityDescriptor(originalPath);
            int lattri = windowsUtil.getFileAttr(originalPath);

            if (ldesc.equals(secDesc) && lattri == attri || (("").equals(secDesc) && 0 == attri) ) {
              // permissions are same.
              String msg = res.format("BS_SAME_PERMISSION_FOUND", originalPath);
              progress.logMessage(msg);
            }
            else {
              // permissions not same.
              String msg = res.format("BS_FPERMIT_SET_PERMISSION", originalPath);
              progress.logMessage(msg);
              if (isProtectedPath(originalPath)) {
                windowsUtil.setSecurityDescriptor(originalPath, secDesc);
              } else {
                windowsUtil.setFileAttrWithSecurityDescriptor(originalPath, secDesc, attri);
              }
            }
          }
        }
        else {
          if ("LIN".equals(os) && SystemFlags.isLinux) { // linux

            String gidStr = permission.substring(permission.indexOf("GID=") + "GID=".length(), permission.indexOf("UID="));
            int gid = gidStr != null && !"".equals(gidStr) ? Integer.parseInt(gidStr) : 0;

            String uidStr = permission.substring(permission.indexOf("UID=") + "UID=".length(), permission.indexOf("SD="));
            int uid = uidStr != null && !"".equals(uidStr) ? Integer.parseInt(uidStr) : 0;

            String modeStr = permission.substring(permission.indexOf("SD=") + "SD=".length(), permission.length());
            int mode = modeStr != null && !"".equals(modeStr) ? Integer.parseInt(modeStr) : 0;

            int lgid = linuxUtil.getGUID(originalPath);
            int luid = linuxUtil.getUID(originalPath);
            int lmode = linuxUtil.getMode(originalPath);

            if (gid == lgid && uid == luid && mode == lmode) {
              // permissions are same.
              String msg = res.format("BS_SAME_PERMISSION_FOUND", originalPath);
              progress.logMessage(msg);
            }
            else {
              // permissions not same.
              String msg = res.format("BS_FPERMIT_SET_PERMISSION", originalPath);
              progress.logMessage(msg);
              linuxUtil.setFileModePermission(originalPath, uid, gid, mode);
            }
          }
        }
      }
    }
  }

  /**
   * Compares only final name components, so "docs/a.txt" and "/restore/docs/a.txt" match, while
   * names differing only in case do not.
   */
  private final boolean hasSameFileName(String sourcePath, String originalPath) {
    File f = new File(sourcePath);
    File g = new File(originalPath);

    if (f.getName().equals(g.getName())) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Changes the base that toLocalFile uses for later entries. The mail restore also derives its
   * top-level file from it.
   */
  final public void setRestoreDir(File restoreDir) {
    this.restoreDir = restoreDir;
  }

  public final void resetCounter() {
    // RestoreCounter.count is static, so this clears the count shared by every restorer.
    RestoreCounter.count = 0;
  }

  /**
   * Exact, case-sensitive string match against the list from ProtectedPaths. Paths differing in
   * case or separator form do not match.
   */
  public final boolean isProtectedPath(String localPath) {
    String[] protectedPaths = ProtectedPaths.getPaths();

    for(int i = 0; i < protectedPaths.length; i++)
    {
        if(localPath.equals(protectedPaths[i]))
        {
            return true;
        }
    }
    return false;
  }

  /**
   * Returns true only when the UTF-8 byte lengths of the two descriptors differ by exactly the
   * length of "AI", two bytes. Lengths 120 and 122 match; equal lengths return false, and so does
   * an encoding failure.
   */
  public final boolean isDescriptorLengthMatch(String host, String local) {
    try {
      int host_bytes = host.getBytes("UTF8").length;
      int local_bytes = local.getBytes("UTF8").length;
      int al_bytes = "AI".getBytes("UTF8").length;

      if ((Math.abs(host_bytes - local_bytes) == al_bytes)) {
          return true;
      }
      return false;
    } catch (UnsupportedEncodingException e) {
        return false;
    }
  }

  /**
   * Static setter for the cancelled flag of the given restorer; it returns the value it set.
   */
  static final boolean setCancelled(DeltaRestorer restorer, boolean cancelled) {
    restorer.cancelled = cancelled;
    return cancelled;
  }

}
