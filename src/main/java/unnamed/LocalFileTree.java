/*
 * Builds a browse tree of a local backup copy folder into a FileListStore. buildTree lists the
 * copy's root folder and turns stored folder names back into drive letters and UNC hosts,
 * reversing buildPath. It then walks each one with the walker for the current platform. Every
 * walker first stores a folder's subfolder nodes and file entries, then recurses into the
 * subfolders. Only files ending in .zip or .nozip are stored, keyed by their full path without
 * that suffix. A static cancel flag, reset at the start of buildTree and set through
 * setCancelled2, makes each walker return at its next check.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class LocalFileTree extends LocalBrowseNode {

  // Static constants
  private static final boolean hasWindowsAttributes = (SystemFlags.isWindowsNT || SystemFlags.isWindows2000 || SystemFlags.isWindowsXP);

  /**
   * Added to the build event only while buildTree runs, and removed in its finally block.
   */
  private LogEventListener listener = new LocalTreeListener(this);

  // Static instances
  private static ObcRes resources2 = Context.getResources();

  // Flags
  private static volatile boolean cancelled2 = false;

  public LocalFileTree(FileListStore tree) {
    this(tree, "");
  }

  public LocalFileTree(FileListStore tree, String value) {
    this(tree, value, 0, "");
  }

  /**
   * The two shorter constructors fill in an empty name or attribute string and a modification time
   * of 0.
   */
  public LocalFileTree(FileListStore tree, String value, long lastModified, String fileAttr) {
    super(tree, value, lastModified, fileAttr, "", 0);
  }

  /**
   * Maps a source path to a location under path. For example, with path "/tmp/t", the value "Z:"
   * becomes "/tmp/t/Z_". A UNC value starting with two backslashes has them replaced by "__" and a
   * separator, so "\\host\C$" becomes "/tmp/t/__/host\C$".
   */
  public static final String buildPath(String path, String value) {
    File file = new File(path);
    String name = StringUtil.replaceAll(value, ":", "_"); // Replace possible colon with underscore, especially for "\\Z:"
    if (name.startsWith("\\\\")) { // To build temp tree for "\\host\C$"
      name = "__" + File.separator + name.substring(2);
    }
    return ((path.endsWith(File.separator)) ? path : (path + File.separator)) + name;
  }

  /**
   * Returns a new "ROOT" node holding one node per top-level entry. finishUpdate runs whenever the
   * walk returns normally, including a walk cut short by cancellation. The listener is removed
   * even when an exception escapes.
   */
  public final LocalBrowseNode buildTree(BackupSet backupSet, BackupSetEvent event) throws IOException {
    this.cancelled2 = false;

    event.addListener(this.listener);

    try {
      LocalBrowseNode root = new LocalFileTree(getTree(), "ROOT");

      String rootPath = backupSet.getExtraLocalSettings().getRootPath();
      File file = new File(rootPath);
      FileSource tempNode = null;
      // listFiles gives null when rootPath is not a listable folder. The loop's null check then
      // leaves the root node empty.
      File[] files = file.listFiles();
      // Off Windows the copy's folder is the root "/" of the paths copied under it.
      if (!SystemFlags.isWindows)
        files = new File[] { file };
      for (int i = 0; files != null && i < files.length; i++) {
        file = files[i];
        String name = file.getName();
        // The "__" folder holds the UNC hosts that buildPath stored. It becomes a node named by
        // the two-backslash prefix, with one child per host folder, named that prefix plus the
        // host name.
        if (SystemFlags.isWindows && name.equals("__")) { // is locating to "\\"
          FileSource uncRoot = new LocalFileTree(getTree(), "\\\\");
          root.saveNode(uncRoot);

          File[] fileTemps = file.listFiles();
          for (int i1 = 0; fileTemps != null && i1 < fileTemps.length; i1++) {
            File hostFile = fileTemps[i1];
            String hostName = hostFile.getName();

            tempNode = new LocalFileTree(getTree(), "\\\\" + hostName);
            uncRoot.saveNode(tempNode);

            if (SystemFlags.isWindows) {
              addDirectoryEntries(new LocalFileInfo(hostFile.getAbsolutePath(), hostFile.isDirectory(), hostFile.length(), hostFile.lastModified()), tempNode, backupSet, event);
            } else {
              browseDirectory(hostFile, tempNode, backupSet, event);
            }
          }
        } else {
          // A two-character name ending in '_', as buildPath makes from a drive, is turned back
          // into a drive root: "Z_" becomes "Z:\".
          if (SystemFlags.isWindows && name.length() == 2 && name.charAt(1) == '_') { // In format of X_, e.g., Z_
            name = name.substring(0, 1) + ":\\";
          } else if (!SystemFlags.isWindows) {
            name = File.separator;
          }

          // Attributes are built by concatenating marker strings with the values from windowsUtil
          // or linuxUtil. When neither the Windows condition nor Linux holds, the attribute string
          // stays empty.
          String attr = "";
          if (hasWindowsAttributes) {
            attr = "OS=WINATTR=" + LocalBrowseNode.windowsUtil.getFileAttr(file.getAbsolutePath()) + "SD=" + LocalBrowseNode.windowsUtil.getSecurityDescriptor(file.getAbsolutePath());
          }
          if (SystemFlags.isLinux) {
            attr = "OS=LINGID=" + LocalBrowseNode.linuxUtil.getGUID(file.getAbsolutePath()) + "UID=" + LocalBrowseNode.linuxUtil.getUID(file.getAbsolutePath()) + "SD=" + LocalBrowseNode.linuxUtil.getMode(file.getAbsolutePath());
          }

          tempNode = new LocalFileTree(getTree(), name, file.lastModified(), attr);
          root.saveNode(tempNode);

          // Windows folders are walked through windowsUtil and Linux folders through linuxUtil.
          // Any other system uses plain java.io.File listing.
          if (SystemFlags.isWindows) {
            addDirectoryEntries(new LocalFileInfo(file.getAbsolutePath(), file.isDirectory(), file.length(), file.lastModified()), tempNode, backupSet, event);
          } else {
            if (SystemFlags.isLinux) {
              browseLinuxDirectory(new LinuxFileInfo(file.getAbsolutePath(), file.isDirectory(), file.length(), file.lastModified()), tempNode, backupSet, event);
            } else {
              browseDirectory(file, tempNode, backupSet, event);
            }
          }
        }
      }
      getTree().finishUpdate();
      return root;
    } finally {
      event.removeListener(this.listener);
    }
  }

  /**
   * Posts the path as the current status. A folder is then listed through windowsUtil, with
   * security data only where hasWindowsAttributes holds, and sorted with fileComparator before its
   * level is built. A non-folder is stored as a single entry.
   */
  private final void addDirectoryEntries(LocalFileInfo parent, FileSource node, BackupSet backupSet, BackupSetEvent event) throws IOException {
    if (this.cancelled2) {
      return;
    }

    String resultPath = parent.getPath();
    String subStr = resources2.format("BS_LOCAL_BROWSING_DIR", resultPath);
    event.fireShowLocalCurrentStatus(subStr);
    event.fireShowMainWindowStatus(subStr);

    if (parent.isDirectory()) {
      // Child names are the node's full name, a separator and the entry's own name, so each node
      // carries its whole path. For example, "C:\" and "docs" give "C:\docs".
      String currentPath = node.getName2();
      AbstractList nodeList = null;
      if (hasWindowsAttributes) {
        nodeList = LocalBrowseNode.windowsUtil.listFilesWithSecurity(resultPath, true, true);
      } else {
        nodeList = LocalBrowseNode.windowsUtil.listFiles(resultPath);
      }

      Collections.sort(nodeList, LocalBrowseNode.fileComparator);

      // First pass: every subfolder gets a node, saved in list order, and every file is stored,
      // before any recursion.
      Vector parentNodeList = new Vector(10, 10);
      for (int i = 0; i < nodeList.size(); i++) {
        LocalFileInfo fileInfo = (LocalFileInfo) nodeList.get(i);
        String path = fileInfo.getPath();
        if (fileInfo.isDirectory()) {
          String val = FileUtil.getName(path);
          val = ((currentPath.endsWith(File.separator)) ? currentPath : (currentPath + File.separator)) + val;
          FileSource parentNode = new LocalFileTree(getTree(), val, fileInfo.getLastModified(), "OS=WINATTR=" + fileInfo.getFileAttr() + "SD=" + fileInfo.getSecurityDescriptor());
          node.saveNode(parentNode);
          parentNodeList.add(parentNode);
        } else {
          addFileInfoEntry(fileInfo, node, backupSet, event);
        }
      }

      // Second pass: the iterator returns the nodes in the same order as the folders in nodeList.
      // Each next() therefore pairs with the matching folder, provided both loops pick out folders
      // the same way.
      Iterator iter = parentNodeList.iterator();
      for (int i = 0; i < nodeList.size(); i++) {
        LocalFileInfo fileInfo = (LocalFileInfo) nodeList.get(i);
        if (fileInfo.isDirectory()) {
          FileSource parentNode = (LocalFileTree) iter.next();
          addDirectoryEntries(fileInfo, parentNode, backupSet, event); // Add child node's children
        }
      }
    } else {
      addFileInfoEntry(parent, node, backupSet, event);
    }
  }

  /**
   * The walker used off Windows and Linux. It applies the same two-pass order to java.io.File
   * listings, without attributes on child folder nodes.
   */
  private final void browseDirectory(File file, FileSource node, BackupSet backupSet, BackupSetEvent event) throws IOException {
    if (this.cancelled2) {
      return;
    }

    String resultPath = file.getAbsolutePath();

    String subStr = resources2.format("BS_LOCAL_BROWSING_DIR", resultPath);
    event.fireShowLocalCurrentStatus(subStr);
    event.fireShowMainWindowStatus(subStr);

    if (file.isFile()) {
      addFile(file, node, backupSet, event);
    } else if (file.isDirectory()) {
      String currentPath = node.getName2();
      File[] files = file.listFiles();

      // Sorting is skipped when listFiles returns null; the loop below then does nothing.
      if (files != null) {
        Arrays.sort(files, LocalBrowseNode.fileComparator);
      }

      Vector parentNodeList = new Vector(10, 10);
      Vector dirList = new Vector(10, 10);
      for (int i = 0; files != null && i < files.length; i++) {
        File subFile = files[i];
        if (subFile.isFile()) {
          addFile(subFile, node, backupSet, event);
        } else if (subFile.isDirectory()) {
          String val = subFile.getName();
          val = ((currentPath.endsWith(File.separator)) ? currentPath : (currentPath + File.separator)) + val;
          FileSource parentNode = new LocalFileTree(getTree(), val);
          node.saveNode(parentNode);
          parentNodeList.add(parentNode);
          dirList.add(subFile);
        }
      }

      Iterator iter = parentNodeList.iterator();
      // Walks the folders the first pass made nodes for, so a change on disk between the passes
      // cannot put the nodes out of step with the folders.
      for (int i = 0; i < dirList.size(); i++) {
        File subFile = (File) dirList.get(i);
        FileSource parentNode = (LocalFileTree) iter.next();
        browseDirectory(subFile, parentNode, backupSet, event); // Browse sub directory
      }
    } else {
      // An entry that is neither a file nor a folder is reported to both the local and the server
      // log, and skipped.
      String msg = "[FileTreeLocalBackup.build] '" + resultPath + "' is not a file or directory";
      event.fireLogWarnEvent(msg);
      event.fireLogServerWarnEvent(msg);
    }
  }

  /**
   * Stores a file under its node's path without the suffix. For example, node "C:\data" and file
   * "a.txt.zip" give the key "C:\data\a.txt".
   */
  private final void addFileInfoEntry(LocalFileInfo fileInfo, FileSource node, BackupSet backupSet, BackupSetEvent event) throws IOException {
    if (this.cancelled2) {
      return;
    }

    String currentPath = node.getName2();
    String val = fileInfo.getPath();

    val = FileUtil.getName(val);
    val = ((currentPath.endsWith(File.separator)) ? currentPath : (currentPath + File.separator)) + val;

    // Files ending in anything other than .zip or .nozip are not stored.
    if (val.endsWith(".zip")) {
      String newVal = val.substring(0, val.length() - ".zip".length());
      node.putEntry(new FileEntry(fileInfo, newVal));
    } else if (val.endsWith(".nozip")) {
      String newVal = val.substring(0, val.length() - ".nozip".length());
      node.putEntry(new FileEntry(fileInfo, newVal));
    }
  }

  /**
   * Applies the same suffix rule as addFileInfoEntry, but reads the name from a java.io.File.
   */
  private final void addFile(File file, FileSource node, BackupSet backupSet, BackupSetEvent event) throws IOException {
    if (this.cancelled2) {
      return;
    }

    String currentPath = node.getName2();
    String val = file.getName();
    val = ((currentPath.endsWith(File.separator)) ? currentPath : (currentPath + File.separator)) + val;
    String newVal;
    if (val.endsWith(".zip")) {
      newVal = val.substring(0, val.length() - ".zip".length());
      node.putEntry(new FileEntry(file, newVal));
    } else if (val.endsWith(".nozip")) {
      newVal = val.substring(0, val.length() - ".nozip".length());
      node.putEntry(new FileEntry(file, newVal));
    }
  }

  /**
   * Creates a FileListStore under prefix with the name "LocalBackupTree", of the kind the
   * constructors take.
   */
  public static final FileListStore createTree(File prefix) throws BackupException {
    return new FileListStore(prefix, "LocalBackupTree", new FileBase(), 14);
  }

  /**
   * Linux counterpart of addDirectoryEntries. Folder nodes carry the group id, user id and mode
   * from linuxUtil, and the same two-pass order applies.
   */
  private final void browseLinuxDirectory(LinuxFileInfo parent, FileSource node, BackupSet backupSet, BackupSetEvent event) throws IOException {
    if (this.cancelled2) {
      return;
    }

    String resultPath = parent.getName();
    String subStr = resources2.format("BS_LOCAL_BROWSING_DIR", resultPath);
    event.fireShowLocalCurrentStatus(subStr);
    event.fireShowMainWindowStatus(subStr);

    if (parent.isDirectory()) {
      String currentPath = node.getName2();
      AbstractList nodeList = LocalBrowseNode.linuxUtil.listFiles(resultPath);
      // do sorting , and create sub compoments
      Collections.sort(nodeList, LocalBrowseNode.fileComparator);

      Vector parentNodeList = new Vector(10, 10);
      for (int i = 0; i < nodeList.size(); i++) {
        LinuxFileInfo fileInfo = (LinuxFileInfo) nodeList.get(i);
        String path = fileInfo.getName();
        if (fileInfo.isDirectory()) {
          String val = FileUtil.getName(path);
          val = ((currentPath.endsWith(File.separator)) ? currentPath : (currentPath + File.separator)) + val;
          FileSource parentNode = new LocalFileTree(getTree(), val, fileInfo.getModifiedTime(), "OS=LINGID=" + fileInfo.getGid() + "UID=" + fileInfo.getUid() + "SD=" + fileInfo.getMode());
          node.saveNode(parentNode);
          parentNodeList.add(parentNode);
        } else {
          addLinuxFileEntry(fileInfo, node, backupSet, event);
        }
      }

      Iterator iter = parentNodeList.iterator();
      for (int i = 0; i < nodeList.size(); i++) {
        LinuxFileInfo fileInfo = (LinuxFileInfo) nodeList.get(i);
        if (fileInfo.isDirectory()) {
          FileSource parentNode = (LocalBrowseNode) iter.next();
          browseLinuxDirectory(fileInfo, parentNode, backupSet, event); // Add child node's children
        }
      }
    } else {
      addLinuxFileEntry(parent, node, backupSet, event);
    }
  }

  /**
   * Applies the same suffix rule as addFileInfoEntry to a LinuxFileInfo.
   */
  private final void addLinuxFileEntry(LinuxFileInfo fileInfo, FileSource node, BackupSet backupSet, BackupSetEvent event) throws IOException {
    if (this.cancelled2) {
      return;
    }

    String currentPath = node.getName2();
    String val = FileUtil.getName(fileInfo.getName());
    val = ((currentPath.endsWith(File.separator)) ? currentPath : (currentPath + File.separator)) + val;

    if (val.endsWith(".zip")) {
      String key = val.substring(0, val.length() - ".zip".length());
      node.putEntry(new FileEntry(fileInfo, key));
    } else if (val.endsWith(".nozip")) {
      String key = val.substring(0, val.length() - ".nozip".length());
      node.putEntry(new FileEntry(fileInfo, key));
    }
  }

  /**
   * The flag is static, so setting it true stops the walks of every instance at their next check.
   * Returns the value just set.
   */
  static final boolean setCancelled2(boolean b) {
    cancelled2 = b;
    return cancelled2;
  }

}
