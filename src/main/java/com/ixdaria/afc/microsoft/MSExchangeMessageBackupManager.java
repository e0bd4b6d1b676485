package com.ixdaria.afc.microsoft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import unnamed.FileUtil;
import unnamed.StringUtil;
import unnamed.SystemFlags;

public class MSExchangeMessageBackupManager {

  /**
   * Library name, and also the monitor for list, so listings from all instances pass through the
   * native code one at a time.
   */
  private static final String JNI_LIBRARY = "msexmbox";

  public static final char EXMAIL_SEPARATOR = '/';

  public static long lExchangeVersion = 0;
  private static final String sExchangeServiceVersionPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Exchange\\Setup\\Services Version";

  private static final MSExMessageRes MSEXMESSAGE_RES = new MSExMessageRes();;
  private static final String ROOT = "";

  /**
   * Set only after loadDLL finishes without error, so a failed load is tried again by the next
   * instance.
   */
  private static boolean bDllLoaded = false;
  /**
   * Passed to every native listing and restore call; it stays null when the public no-argument
   * constructor is used.
   */
  private MSExchangeMessageBackupEvent event;

  // --------------------------------------------------------------
  // JNI Methods
  // --------------------------------------------------------------
  /** 判断是否安装了Exchange */
  //判断服务器中是否安装了Microsoft Exchange。
  public native boolean isExchangeInstalled();

  private native String getMailboxType(String storeName, String mailboxURL);

  /** 打开一个邮件，返回其句柄 */
  public native long openMessage(String path);

  /** 将邮件的内容读入到一个buffer，句柄由openMessage获得 */
  public native int readMessage(long handle, byte[] buffer, int offset,
      int length);

  /** 关闭邮件句柄 */
  public native void closeMessage(long handle);

  /** 列出所有的Type */
  private native void list(ExMessageNodes nodes,
      MSExchangeMessageBackupEvent myEvent);

  /** 列出用户的Type */
  private native void listUser(ExMessageNodes nodes, String storeName,
      MSExchangeMessageBackupEvent myEvent);

  /** 列出用户文件夹 */
  private native void listUserFiles(ExMessageNodes nodes, String storeName,
      String mailBox, MSExchangeMessageBackupEvent myEvent);

  /** 列出树节点 */
  private native void listFiles(ExMessageNodes nodes, String storeName,
      String mailBox, String pathURL, MSExchangeMessageBackupEvent myEvent);

  private native void listPublicFolders(ExMessageNodes nodes, String storeName,
      MSExchangeMessageBackupEvent myEvent);

  private native void listPublicFolderFiles(ExMessageNodes nodes,
      String storeName, String headURL, MSExchangeMessageBackupEvent myEvent);

  /** 恢复邮件到某个目录 */
  private native void restoreMessage(String headURL, String pathURL,
      String localPath, MSExchangeMessageBackupEvent myEvent);

  private native void restoreFolder(String headURL, String pathURL,
      MSExchangeMessageBackupEvent myEvent);

  public native void saveToLocal(String sSrc, String sDestination);

  public native boolean pathExist(String headURL, String pathURL);

  private native void moveItem(String srcPath, String destPath);

  private native int getStreamSize(String url);

  private native void getSingleNode(ExMessageNodes nodes, String storeName,
      String mailBox, String originURL);

  private native void getSinglePublicNode(ExMessageNodes nodes,
      String storeName, String originURL);

  // --------------------------------------------------------------
  // Public Methods
  // --------------------------------------------------------------
  /**
   * 移动Exchange中的文件或文件夹
   */
  public final void moveExItem(String sourcePath, String destPath) {
    // Both arguments are store-relative paths, and the same root is prepended to each before the
    // native move.
    this.moveItem("file://./backofficestorage/" + sourcePath,
        "file://./backofficestorage/" + destPath);
  }

  /**
   * 根据原始文件的全路径获取某个文件/文件夹的属性
   */
  public final ExMessageNodes$ExNode getSingleNode(String path)
      throws MSExMessageExpt {
    String sFolderName = "";
    String[] sFolder = StringUtil.split(path, String.valueOf('/'));
    String sURL = "";
    // server/MBX/user/Inbox
    if (sFolder.length > 1) {
      // Mailbox paths need store, MBX, user and at least one folder: srv/MBX/u/Inbox splits into 4
      // parts and queries store srv, mailbox u, while srv/MBX/u throws.
      if (sFolder[1].equals("MBX")) {
        if (sFolder.length > 3) {
          ExMessageNodes ENList = new ExMessageNodes();
          sURL = "file://./backofficestorage/" + path;
          // 获得某个路径的属性，并加入ENList中
          this.getSingleNode(ENList, sFolder[0], sFolder[2], sURL);
          // The native call appends matching nodes; only the first is returned, and null when none
          // was found.
          if (ENList.size() > 0) {
            return ((ExMessageNodes$ExNode) ENList.elementAt(0));
          }
          return null;
        }
        throw new MSExMessageExpt("[Error] Invalid Format Type");
      }
      // Public paths need one folder below the root, so srv/Public Folders/F is accepted.
      if (sFolder[1].equals("Public Folders")) {
        if (sFolder.length > 2) {
          ExMessageNodes ENList = new ExMessageNodes();
          sURL = "file://./backofficestorage/" + path;
          this.getSinglePublicNode(ENList, sFolder[0], sURL);
          if (ENList.size() > 0) {
            return ((ExMessageNodes$ExNode) ENList.elementAt(0));
          }
          return null;
        }
        throw new MSExMessageExpt("[Error] Invalid Format Type");
      }
      // Any other second segment is rejected.
      throw new MSExMessageExpt("[Error] Invalid Format Type");
    }
    // A single-segment path such as srv returns null rather than throwing.
    return null;
  }

  public final int getExStreamSize(String sURL) {
    // Unlike the other URL builders this one prefixes URL=, the same form saveToLocal receives.
    sURL = "URL=file://./backofficestorage/" + sURL;
    return this.getStreamSize(sURL);
  }

  // --------------------------------------------------------------
  // Private Methods
  // --------------------------------------------------------------
  public MSExchangeMessageBackupManager() {
  }

  /**
   * Loads the native library before storing the event, so a load failure leaves no instance
   * behind.
   */
  private MSExchangeMessageBackupManager(MSExchangeMessageBackupEvent event)
      throws MSExMessageExpt$UnableToLoadLibrary {
    //加载动态链接库msexmbox
    MSExchangeMessageBackupManager.loadDLL();
    this.event = event;
  }

  public static final MSExchangeMessageBackupManager getInstance(
      MSExchangeMessageBackupEvent event)
      throws MSExMessageExpt$ExchangeNotInstalled, MSExMessageExpt$UnableToLoadLibrary {
    // Creating the instance loads the library; the Windows test comes first, so
    // isExchangeInstalled is never called on a host where nothing was loaded.
    MSExchangeMessageBackupManager result = new MSExchangeMessageBackupManager(
        event);
    //如果isExchangeInstalled为假，抛出ExchangeNotInstalled异常
    if (!SystemFlags.isWindows || !result.isExchangeInstalled())
      throw new MSExMessageExpt$ExchangeNotInstalled(
          "[MSExchangeMessageBackupManager.isExchangeInstalled] Fail to install MS Exchange");
    return result;
  }

  /**
   * Synchronized on the class, so concurrent first calls load the library at most once.
   */
  private static final synchronized void loadDLL()
      throws MSExMessageExpt$UnableToLoadLibrary {
    if (MSExchangeMessageBackupManager.bDllLoaded) {
      return;
    }
    try {
      if (SystemFlags.isWindows) {
        System.loadLibrary("msexmbox");
      }
    } catch (SecurityException ex) {
      // Both kinds of load failure are wrapped in the same exception with the cause kept, and the
      // flag stays false.
      throw new MSExMessageExpt$UnableToLoadLibrary(
          "[MSExchangeMessageBackupManager.loadDLL] Fail to start MS Exchange",
          ex);
    } catch (UnsatisfiedLinkError ex) {
      throw new MSExMessageExpt$UnableToLoadLibrary(
          "[MSExchangeMessageBackupManager.loadDLL] Fail to start MS Exchange",
          ex);
    }

    // Reached on non-Windows hosts too, where nothing was loaded.
    MSExchangeMessageBackupManager.bDllLoaded = true;
  }

  /**
   * 此方法用于创建数据库用户和目中的文件夹类型。
   * 如：
   * server/MBX/user/Inbox/Folder1
   * server/MBX/user/Inbox/Folder2
   * server/MBX/user/Inbox/Folder3
   */
  public final void createMSExchangeFolder(String path)
      throws MSExMessageExpt {
    String sFolderName = "";
    String[] sFolder = StringUtil.split(path, String.valueOf('/'));
    if (sFolder.length > 1) {
      String folderURL;
      // For a mailbox the head URL is store/MBX/user and at least one folder must follow:
      // srv/MBX/u/Inbox/F1 gives the head .../srv/MBX/u.
      if (sFolder[1].equals("MBX")) {
        if (sFolder.length > 3) {
          folderURL = "file://./backofficestorage/" + sFolder[0] + '/' + sFolder[1] + '/' +
              sFolder[2];
        } else
          throw new MSExMessageExpt("[Error] invalid path to create MSExchangeFolder");

      } else if (sFolder[1].equals("Public Folders")) {
        // The Public Folders head is store/Public Folders, and any path of two or more segments is
        // accepted here.
        folderURL = "file://./backofficestorage/" + sFolder[0] + '/' + sFolder[1];

      } else
        throw new MSExMessageExpt("[Error] invalid path to create MSExchangeFolder");

      // The native call receives the head URL and the full path URL of the folder to create.
      restoreFolder(folderURL, "file://./backofficestorage/" + path, event);
      return;
    }
    throw new MSExMessageExpt("[Error] invalid path to create MSExchangeFolder");
  }

  public final void restoreMSExchangeMessage(String sMessagePath, String localPath)
      throws MSExMessageExpt {

    String sFolderName = "";
    String sSubFolder = "";
    String[] sFolder = StringUtil.split(sMessagePath, String.valueOf('/'));
    if (sFolder.length > 1) {
      if (sFolder[1].equals("MBX")) {
        String folderURL;
        if (sFolder.length > 3) {
          folderURL = "file://./backofficestorage/" + sFolder[0] + '/' + sFolder[1] + '/' +
              sFolder[2];
          //MBX/user/Inbox
        } else
          throw new MSExMessageExpt("[Error] invalid path to create MSExchangeMessage");
        // 如果这个目录不存在，则准备创建
        if (!pathExist(folderURL, "file://./backofficestorage/" + sMessagePath)) {
          // Target missing: walk the segments from the first folder, creating each missing
          // intermediate folder and restoring the message at the last one. For
          // srv/MBX/u/Inbox/A/m.eml, i=3 checks .../u/Inbox, i=4 checks .../Inbox/A, and i=5
          // restores .../A/m.eml.
          sSubFolder = folderURL;
          int i = 3;
          if (sFolder.length > i) {
            while (i < sFolder.length) {
              sSubFolder = sSubFolder + '/' + sFolder[i];
              if (i == sFolder.length - 1)
                restoreMessage(folderURL, sSubFolder, localPath, event);
              else {
                if (!pathExist(folderURL, sSubFolder)) {
                  restoreFolder(folderURL, sSubFolder, event);
                }
              }
              i++;
            }
          }
        } else {
          // The path already exists, so the message is restored straight to its full URL.
          restoreMessage(folderURL, "file://./backofficestorage/" + sMessagePath, localPath, event);
        }
      }
      else if (sFolder[1].equals("Public Folders")) {
        // Public paths need at least one segment below Public Folders.
        if (sFolder.length > 2) {
          String folderURL = "file://./backofficestorage/" + sFolder[0] + '/' + sFolder[1];
          if (!pathExist(folderURL, "file://./backofficestorage/" + sMessagePath)) {
            sSubFolder = folderURL;
            // Same walk as the mailbox branch, but it starts at index 2, the first folder under
            // Public Folders.
            for (int i = 2; i < sFolder.length; i++) {
              sSubFolder = (sSubFolder + '/' + sFolder[i]);
              if (i == sFolder.length - 1)
                restoreMessage(folderURL, sSubFolder, localPath, event);
              else {
                if (!pathExist(folderURL, sSubFolder)) {
                  restoreFolder(folderURL, sSubFolder, event);
                }
              }
            }
          } else {
            restoreMessage(folderURL, "file://./backofficestorage/" + sMessagePath, localPath,
                event);
          }
        }
        else
          throw new MSExMessageExpt("[Error] invalid path to create MSExchangeMessage");
      }
      else
        throw new MSExMessageExpt("[Error] invalid path to create MSExchangeMessage");
    }
    else {
      throw new MSExMessageExpt("[Error] invalid path to create MSExchangeMessage");
    }
  }

  /**
   * 根据文件路径，返回其节点。
   * server/MBX/user/Inbox
   */
  public final ExMessageNodes$ExNode getNode(String path)
      throws MSExMessageExpt {
    // Finds a node by listing its parent and matching the full path exactly; a null parent means
    // the path is at the top, so the root listing is searched.
    String sFolderName = FileUtil.getParentPath(path);

    ExMessageNodes list = new ExMessageNodes();

    Vector tmpV = null;
    ExMessageNodes$ExNode nodetmp = null;
    int i;
    if (sFolderName == null)
      sFolderName = "";
    tmpV = this.list(sFolderName);
    for (i = 0; i < tmpV.size(); i++) {
      nodetmp = (ExMessageNodes$ExNode) tmpV.elementAt(i);
      if (nodetmp.getPath().equals(path)) {//比较路径是否完全相同
        return nodetmp;
      }
    }
    // Null when no listed child has exactly this path.
    return null;
  }

  /** 分级列出文件 */
  public final ExMessageNodes list(String sFolderName)
      throws MSExMessageExpt {
    // The whole dispatch runs under the lock, native call included.
    synchronized (JNI_LIBRARY) {
      ExMessageNodes n = new ExMessageNodes(64);
      // The empty path lists every top-level type through the native code.
      if (sFolderName.equals("")) {
        this.list(n, event);//列出所有的Type
        return n;
      }
      String sFolder[] = StringUtil.split(sFolderName, String.valueOf('/'));
      // A single segment makes no native call; it only adds a type node for that name.
      if (sFolder.length == 1) {
        String sStorageGroup = sFolder[0];
        n.addTypeNode(sStorageGroup);
        return n;
      }
      // server/Public Folders
      // server/MBX
      if (sFolder.length == 2) {
        // Two segments: srv/Public Folders lists the public folders and srv/MBX lists the users of
        // srv, while any other type throws.
        String sStorageGroup = sFolder[0];
        String type = sFolder[1];
        if (type.equals("Public Folders")) {//列出所有的公共文件夹
          this.listPublicFolders(n, sStorageGroup, event);
          return n;
        }
        if (type.equals("MBX")) {
          this.listUser(n, sStorageGroup, event);
          return n;
        }
        throw new MSExMessageExpt("[Error] Unexpected TYPE");
      }
      // server/Public Folders/Folder/SubFolder
      // server/MBX/user/Inbox/SubFolder1/SubFolder2
      String sStorageGroup = sFolder[0];
      String type = sFolder[1];
      //Public Folders目录列表
      if (type.equals("Public Folders")) {
        // Three or more segments under Public Folders pass the full path URL, so a single native
        // call handles any depth.
        this.listPublicFolderFiles(n, sStorageGroup, "file://./backofficestorage/" + sFolderName,
            event);
        return n;
      }
      if (type.equals("MBX")) {
        // srv/MBX/u lists the user's top folders by mailbox name; deeper paths such as
        // srv/MBX/u/Inbox pass a full URL to listFiles.
        if (sFolder.length == 3) {
          this.listUserFiles(n, sStorageGroup, sFolder[2], event);
          return n;
        }
        String userURL = "file://./backofficestorage/" + sFolderName;
        this.listFiles(n, sStorageGroup, sFolder[2], userURL, event);
        return n;
      }
      throw new MSExMessageExpt("[Error] Unexpected TYPE");
    }
  }

  /** 获得指定的数据库中，某用户的某个文件位置 */
  public final File getMailLocalCopyFile(String mailPathFileName, String sLocalFullPath) {
    // 首先将文件备Copy到本地目录
    String sUrl = "URL=file://./backofficestorage/" + mailPathFileName;
    //得到文件名（包括后缀）
    String sFileName = mailPathFileName.substring(mailPathFileName.lastIndexOf('/') + 1,
        mailPathFileName.length());

    // The file name is the text after the last '/': srv/MBX/u/Inbox/a.eml gives a.eml, saved as
    // localPath plus separator plus a.eml, and a path with no '/' keeps the whole string.
    this.saveToLocal(sUrl, sLocalFullPath + File.separator + sFileName);
    // 创建文件
    File mFile = new File(sLocalFullPath + File.separator + sFileName);
    // The File is returned whether or not the native copy produced it.
    return mFile;
  }

  public final FileInputStream getMailLocalCopyStream(String mailPathFileName,
      String sLocalFullPath)
      throws MSExMessageExpt, FileNotFoundException {
    // 首先将文件备Copy到本地目录
    String sUrl = "URL=file://./backofficestorage/" + mailPathFileName;
    String sFileName = mailPathFileName.substring(mailPathFileName.lastIndexOf('/') + 1,
        mailPathFileName.length());

    this.saveToLocal(sUrl, sLocalFullPath + File.separator + sFileName);
    // 创建文件
    File mFile = new File(sLocalFullPath + File.separator + sFileName);

    // Returns null when the native copy left no file at the expected place.
    if (mFile.exists()) {
      return new FileInputStream(mFile);
    }
    return null;
  }

  /** 获得指定的数据库中，某用户的某个文件及类型 */
  public final String getMailboxType(String mailPathFileName) {
    String sMailBoxName = "";
    String sResult = null;
    String[] sFolder = StringUtil.split(mailPathFileName, String.valueOf('/'));
    // Only four-segment paths query the native code: srv/MBX/u/item passes the item URL and the
    // mailbox URL .../srv/MBX/u. A four-segment path under any other type gives PUBLIC_FILE_TYPE,
    // and every other length gives USR_ITEM_TYPE.
    if (sFolder.length == 4) {
      if (sFolder[1].equals("MBX")) {
        sMailBoxName = "file://./backofficestorage/" + sFolder[0] + '/' + sFolder[1] +

            '/' + sFolder[2];
        sResult = this.getMailboxType("file://./backofficestorage/" + mailPathFileName,
            sMailBoxName);
      }
      else
        sResult = "PUBLIC_FILE_TYPE";
    }
    else {
      sResult = "USR_ITEM_TYPE";
    }
    return sResult;
  }

  /** For Test */

  public static final void main(String[] args) {
    // Manual check that lists one mailbox's folders and prints each path and type; any failure is
    // printed, not rethrown.
    System.out.println("Start");
    try {
      MSExchangeMessageBackupManager exchange = MSExchangeMessageBackupManager.getInstance(new MSExchangeMessageBackupEvent());
      Vector v = exchange.list("mail.example/MBX/user@mail.example");
      if (v != null) {
        for (int i = 0; i < v.size(); i++) {
          ExMessageNodes$ExNode node = (ExMessageNodes$ExMessageNode) v.elementAt(i);
          System.out.println(node.getPath() + " " + node.getType());
        }
      }
    }
    catch (Exception e) {
      System.out.println("[Main]" + e.getMessage());
    }
  }

}
