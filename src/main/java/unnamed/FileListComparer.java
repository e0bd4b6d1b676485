/*
 * Works out how a backup source changed by walking the new and old directory trees side by side,
 * one level at a time. compareLists runs findNewFiles, which sorts new-tree files into new,
 * updated, permission-changed and optionally unchanged lists, and then findDeletedFiles, which
 * records old-tree entries that no longer exist. After both have run, detectMovedFiles pairs new
 * and deleted files with the same name, size and time, and moves each pair into the moved list.
 * Results go to six FileListStore lists in the backup set's working directory and to counters
 * shared by all these methods. saveLists and loadLists persist and restore the lists, and
 * matchMovedFiles is an alternative pairing that compares file contents by CRC32.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;
import java.util.zip.ZipInputStream;

/**
 * Compares the new and the old file lists and finds out the differences, such as new, deleted, or updated files.
 */
public class FileListComparer
{
    /**
     * Registered on the event source only while compareLists runs and removed in its finally
     * block.
     */
    protected LogEventListener listener = new OwnerDirtyListener(this);

    protected static ObcRes res = Context.getResources();
    /**
     * When true, the tree walks return at their next call and the move-detection loops stop at
     * their next check, and compareLists skips the totals.
     */
    protected boolean aborted = false;
    /**
     * When true, findNewFiles also records files that are not updated in unchangedList, storing
     * the old entry rather than the new one.
     */
    protected boolean keepUnchanged = false;
    /**
     * When true, a differing modification time alone marks a file as updated. When false, only a
     * size change does.
     */
    protected boolean timebased;

    /**
     * Incremented as entries are recorded. A moved pair decrements newFileCount and
     * deletedFileCount, so a file ends up counted in only one of new, deleted or moved.
     */
    protected int newFileCount      = 0;
    protected int updatedFileCount  = 0;
    protected int deletedFileCount  = 0;
    protected int movedFileCount    = 0;
    protected int unchangedFileCount= 0;
    protected int permissionChangedCount = 0;

    /**
     * Directories are counted apart from files: newDirCount grows in addNewDirectories and
     * deletedDirCount in findDeletedFiles.
     */
    protected int deletedDirCount   = 0;
    protected int newDirCount = 0;

    /**
     * Supplies the working directory for the stores and answers the volume-root, drive-root and
     * mount-point checks in findDeletedFiles.
     */
    protected BackupSet              fileSource;
    protected BackupSetEvent         eventSource;

    /**
     * Keyed by name or directory path. The move detectors look entries up by file name through
     * getEntries.
     */
    protected FileListStore newList;
    private FileListStore updatedList;
    protected FileListStore deletedList;
    protected FileListStore movedList;
    protected FileListStore unchangedList;
    protected FileListStore permissionList;

    /**
     * Holds new-tree directories that have no old counterpart. They are written to newList only
     * when a new file under them is recorded, and the whole list is cleared at that point.
     */
    private ArrayList pendingDirs = new ArrayList();

    /**
     * One counter is shared by the tree walks and the move loops. It forces a collection on every
     * 64th walk call and on every 128th outer move-loop entry.
     */
    protected int gcCounter = 0;

    /**
     * Five store names come from non-final methods, so an override in a subclass changes them, and
     * it takes effect here during construction. The permission list name is final.
     */
    public FileListComparer(BackupSet fileSource, BackupSetEvent eventSource, boolean timebased) throws BackupException
    {
        this.fileSource = fileSource;
        this.eventSource = eventSource;
        this.timebased = timebased;

        this.newList = new FileListStore(fileSource.getWorkingDir(), this.newFileListName(), new FileBase(), 12);
        this.updatedList = new FileListStore(fileSource.getWorkingDir(), this.updatedFileListName(), new FileBase(), 12);
        this.deletedList = new FileListStore(fileSource.getWorkingDir(), this.deletedFileListName(), new FileBase(), 12);
        this.movedList = new FileListStore(fileSource.getWorkingDir(), this.movedFileListName(), new FileBase(), 12);
        this.unchangedList = new FileListStore(fileSource.getWorkingDir(), this.unchangedFileListName(), new FileBase(), 12);
        this.permissionList = new FileListStore(fileSource.getWorkingDir(), this.permissionFileListName(), new FileBase(), 12);
    }

    /**
     * Read only during findNewFiles, so it must be set before compareLists to matter.
     */
    public final void setKeepUnchanged(boolean keepUnchanged)
    {
        this.keepUnchanged = keepUnchanged;
    }

    // list store names
    public String newFileListName()
    {
        return "NewFileList";
    }

    public String updatedFileListName()
    {
        return "UpdatedFileList";
    }

    public String deletedFileListName()
    {
        return "DeletedFileList";
    }

    public String movedFileListName()
    {
        return "MovedFileList";
    }

    public String unchangedFileListName()
    {
        return "UnchangedFileList";
    }

    public final String permissionFileListName()
    {
        return "UPdatePermissionFileList";
    }

    /**
     * Loads the six stores in a fixed order. It shares the instance lock with saveLists, so a load
     * and a save cannot interleave.
     */
    public final synchronized void loadLists() throws IOException
    {
        this.newList.load();
        this.updatedList.load();
        this.deletedList.load();
        this.movedList.load();
        this.unchangedList.load();
        this.permissionList.load();
    }

    public final synchronized void saveLists() throws IOException
    {
        this.newList.save();
        this.updatedList.save();
        this.deletedList.save();
        this.movedList.save();
        this.unchangedList.save();
        this.permissionList.save();
    }

    /**
     * findDeletedFiles lists the old source's children directly, so oldFileList is expected to be
     * non-null here even though findNewFiles tolerates null.
     */
    public void compareLists(FileSource oldFileList, FileSource newFileList) throws IOException
    {
        // Added before the first event so the listener sees every message from the comparison. It
        // is removed in finally even if an IOException escapes.
        eventSource.addListener(listener);
        try
        {
            String message = "";
            
            eventSource.fireLogInfoEvent(res.getString("BS_GETTING_NEW_FILES_LIST"));
            this.findNewFiles(oldFileList, newFileList);
            eventSource.fireLogInfoEvent(res.getString("BS_GOT_NEW_FILES_LIST"));

            eventSource.fireLogInfoEvent(res.getString("BS_GETTING_UPDATED_FILES_LIST"));
            // updated files are collected while finding new files
            eventSource.fireLogInfoEvent(res.getString("BS_GOT_UPDATED_FILES_LIST"));

            eventSource.fireLogInfoEvent(res.getString("BS_GETTING_DELETED_FILES_LIST"));
            this.findDeletedFiles(oldFileList, newFileList);
            eventSource.fireLogInfoEvent(res.getString("BS_GOT_DELETED_FILES_LIST"));

            eventSource.fireLogInfoEvent(res.getString("BS_GETTING_MOVED_FILES_LIST"));
            // Must follow both walks, because it pairs entries already recorded in newList and
            // deletedList.
            this.detectMovedFiles();
            eventSource.fireLogInfoEvent(res.getString("BS_GOT_MOVED_FILES_LIST"));

            // The totals are skipped on abort because the counts would only cover part of the
            // trees.
            if (!isAborted())
            {
                message = res.format("BS_NEW_FILE_TOTAL", new Integer(newFileCount));
                eventSource.fireLogInfoEvent(message);

                message = res.format("BS_NEW_DIRECTORY_TOTAL", new Integer(newDirCount));
                eventSource.fireLogInfoEvent(message);

                message = res.format("BS_UPDATED_FILE_TOTAL", new Integer(updatedFileCount));
                eventSource.fireLogInfoEvent(message);

                message = res.format("BS_DELETED_FILE_TOTAL", new Integer(deletedFileCount));
                eventSource.fireLogInfoEvent(message);

                message = res.format("BS_DELETE_DIRECTORY_TOTAL", new Integer(deletedDirCount));
                eventSource.fireLogInfoEvent(message);

                message = res.format("BS_MOVED_FILE_TOTAL", new Integer(movedFileCount));
                eventSource.fireLogInfoEvent(message);

                message = res.format("BS_UPDATE_PERMISSION_TOTAL", new Integer(permissionChangedCount));
                eventSource.fireLogInfoEvent(message);
            }
        }
        finally
        {
            eventSource.removeListener(listener);
        }
    }

    /**
     * Compares one directory level and recurses into subdirectories. An entry with no same-named
     * old counterpart at this level is recorded as new. With a null old source or an empty new
     * level, the old side is an empty list, so every file below is recorded as new. For example, a
     * new directory holding a.txt and b.txt with a null old source adds both to newList and raises
     * newFileCount by 2.
     */
    protected void findNewFiles(FileSource oldFileList, FileSource newFileList) throws IOException
    {
        if (isAborted())
        {
            return;
        }

        // (++gcCounter & 63) is zero on calls 64, 128, 192 and so on.
        if ((++gcCounter & 63) == 0)
        {
            System.gc();
            System.runFinalization();
        }

        Collection newFiles = newFileList.listChildren();
        Collection oldFiles = ((oldFileList == null) || (newFiles.isEmpty())) ? new LinkedList() : oldFileList.listChildren();
        // Copied to an array so the old entries can be scanned again for each new entry, which
        // costs old times new comparisons per level.
        Object[] oldFileArray = oldFiles.toArray();

        nextNewFile: for (Iterator i = newFiles.iterator(); i.hasNext(); )
        {
            FileBase fileEntry = (FileBase) i.next();

            // recursively find a new file
            if (fileEntry.isDirectory())
            {
                FileSource nextNewFileList = new LocalBrowseNode(newFileList.getTree(), fileEntry.getDirPath());
                String nextNewDir = fileEntry.getDirPath();

                if (oldFiles == null) // old file source not found for compare
                {
                    pendingDirs.add(fileEntry.copy());
                    findNewFiles(null, nextNewFileList);
                    continue nextNewFile;
                }

                // Linear search for an old directory with the same directory path. The first match
                // decides the pairing.
                for (int a = 0; a < oldFileArray.length; a++)
                {
                    FileBase oldFileEntry = (FileBase) oldFileArray[a];

                    if (oldFileEntry.isDirectory())
                    {
                        String oldDir = oldFileEntry.getDirPath();

                        if (oldFileEntry.getDirPath().equals(nextNewDir))
                        {
                            if (!oldFileEntry.getPermission().equals(fileEntry.getPermission()))// dir's permission changed
                            {
                                // A permission string whose UTF-8 length differs from the old one
                                // by exactly two bytes is not recorded as a change.
                                if (!this.isEncodedLengthDiffOnly(fileEntry.getPermission(), oldFileEntry.getPermission()))
                                {
                                    this.permissionList.addEntry(nextNewDir, fileEntry.copy());
                                    this.permissionChangedCount++;
                                }
                            }

                            // Recurses into the matched pair and continues, so a matched directory
                            // is never also treated as new.
                            this.findNewFiles(new PathFileSet(oldFileList.getTree(), oldDir), nextNewFileList);
                            continue nextNewFile;
                        }
                    }
                }

                // old file source not found for compare dir, it might contain new file(s)
                pendingDirs.add(fileEntry.copy());
                // With a null old source, everything below is classed as new. The directory itself
                // stays pending, so a new directory with no files beneath it is never written to
                // newList.
                findNewFiles(null, nextNewFileList);
                continue nextNewFile;
            }

            String newFilePath = fileEntry.getName();
            long newFileSize = fileEntry.getSize();

            if (oldFiles == null) // old file source not found for compare
            {
                addNewDirectories(pendingDirs, fileEntry, newList); // also include any pending directories (if any)

                pendingDirs.clear(); // clear all pending directories has been added
                newList.addEntry(newFilePath, fileEntry.copy());
                newFileCount++;
                continue nextNewFile;
            }

            // Only file entries with the same name at this level are compared. Sizes, and times
            // when time-based, decide updated versus unchanged.
            for (int a = 0; a < oldFileArray.length; a++)
            {
                FileBase oldFileEntry = (FileBase) oldFileArray[a];

                if (oldFileEntry.isFile())
                {
                    String oldFilePath = oldFileEntry.getName();

                    if (oldFilePath.equals(newFilePath))
                    {
                        // A size change counts as an update and, in a time-based comparison, so
                        // does a change of the modification time. The updated entry inherits
                        // backup, etag, chunk, patch and delta data from the old entry.
                        if (newFileSize != oldFileEntry.getSize()
                            || (timebased && fileEntry.getLastModified() != oldFileEntry.getLastModified()))
                        {
                            // changed
                            fileEntry.setPreviousBackup(oldFileEntry.getPreviousBackup());
                            fileEntry.setEtag(oldFileEntry.getEtag());
                            fileEntry.setTotalChunks(oldFileEntry.getTotalChunks());
                            fileEntry.setCrcPatch(oldFileEntry.getCrcPatch());
                            fileEntry.setDeltaCount(oldFileEntry.getDeltaCount());

                            updatedList.addEntry(newFilePath, fileEntry.copy());
                            this.updatedFileCount++;
                        }
                        else
                        {
                            // Only reached when size (and time, if time-based) match. The
                            // permission check is separate from the update check.
                            if (!oldFileEntry.getPermission().equals(fileEntry.getPermission()))// file's permission changed
                            {
                                if (!this.isEncodedLengthDiffOnly(fileEntry.getPermission(), oldFileEntry.getPermission()))
                                {
                                    this.permissionList.addEntry(newFilePath, fileEntry.copy());
                                    this.permissionChangedCount++;
                                }
                            }

                            // The old entry is stored, so the unchanged list keeps the backup data
                            // recorded for the file.
                            if (keepUnchanged)
                            {
                                unchangedList.addEntry(newFilePath, oldFileEntry.copy());
                                unchangedFileCount++;
                            }
                        }

                        // Skips the new-file recording below, so a file matched by name is never
                        // counted as new.
                        continue nextNewFile;
                    }
                }
            }

            // No old file of this name exists, so the file is new. Pending directories whose path
            // prefixes the file's directory are written first. For example, with "/a/" and "/a/b/"
            // pending and a file in "/a/b/", both are added, newDirCount rises by 2, and the
            // pending list is emptied.
            addNewDirectories(pendingDirs, fileEntry, newList); // also include any pending directories (if any)
            
            pendingDirs.clear(); // clear all pending directories has been added
            newList.addEntry(newFilePath, fileEntry.copy());
            newFileCount++;
        }
    }
    
    /**
     * Mirror of findNewFiles over the old tree. An old entry with no same-named new counterpart at
     * this level is recorded as deleted, provided isDeletionEnabled allows it. With a null new
     * source or an empty old level, the new side is an empty list.
     */
    protected void findDeletedFiles(FileSource oldFileList, FileSource newFileList) throws IOException
    {
        if (isAborted())
        {
            return;
        }

        if ((++gcCounter & 63) == 0)
        {
            System.gc();
            System.runFinalization();
        }

        Collection oldFiles = oldFileList.listChildren();
        Collection newFiles = ((newFileList == null) || (oldFiles.isEmpty())) ? new LinkedList() : newFileList.listChildren();
        Object[] newFileArray = newFiles.toArray();

        nextOldFile: for (Iterator i = oldFiles.iterator(); i.hasNext(); )
        {
            FileBase fileEntry = (FileBase) i.next();

            // recursively find deleted file
            if (fileEntry.isDirectory())
            {
                // The old-tree child is browsed through PathFileSet, while the new side uses
                // LocalBrowseNode.
                FileSource nextOldFileList = new PathFileSet(oldFileList.getTree(), fileEntry.getDirPath());
                String nextOldDir = fileEntry.getDirPath();

                if (newFiles == null) // new file source not found for compare
                {
                    File tempFile = new File(nextOldDir);
                    boolean isVolume = fileSource.isVolumeRoot(nextOldDir)
                                       || fileSource.isDriveRoot(nextOldDir)
                                       || fileSource.isMountPoint(tempFile);
                    if(isVolume && isNetworkVolumeRoot(nextOldDir) && !tempFile.exists()){
                    	String message = res.format("BS_SKIPPING_EMPTY_NETWORK_DRIVE",nextOldDir);
                        eventSource.fireLogWarnEvent(message);
                        eventSource.fireLogServerWarnEvent(message);
                        return;
                    }
                    
                    if(isVolume && "2".equals(fileEntry.getDriveType()) && !tempFile.exists()){
                    	String message = res.format("BS_SKIPPING_EMPTY_REMOVABLE_DRIVE",nextOldDir);
                        eventSource.fireLogWarnEvent(message);
                        eventSource.fireLogServerWarnEvent(message);
                        return;
                    }
                                        
                    findDeletedFiles(nextOldFileList, null);

                    if (isDeletionEnabled())
                    {
                        deletedList.addEntry(nextOldDir, fileEntry.copy());
                        deletedDirCount++;
                    }

                    continue nextOldFile;
                }

                // A matching new directory recurses into the pair and continues, so the directory
                // is not recorded as deleted.
                for (int a = 0; a < newFileArray.length; a++)
                {
                    FileBase newFileEntry = (FileBase) newFileArray[a];

                    if (newFileEntry.isDirectory())
                    {
                        String newDir = newFileEntry.getDirPath();

                        if (fileEntry.getDirPath().equals(newDir))
                        {
                            findDeletedFiles(nextOldFileList, new LocalBrowseNode(newFileList.getTree(), newDir));
                            continue nextOldFile;
                        }
                    }
                }

                // new file source not found for compare dir, it must be a deleted folder which contains the old file(s)
                File tempFile = new File(nextOldDir);
                // A directory counts as a volume if the backup set reports it as a volume root, a
                // drive root or a mount point.
                boolean isVolume = fileSource.isVolumeRoot(nextOldDir)
                                   || fileSource.isDriveRoot(nextOldDir)
                                   || fileSource.isMountPoint(tempFile);
                // A network volume root that is not present right now is warned about locally and
                // to the server and then skipped, so its contents are not reported as deleted.
                if(isVolume && isNetworkVolumeRoot(nextOldDir) && !tempFile.exists()){
                	String message = res.format("BS_SKIPPING_EMPTY_NETWORK_DRIVE",nextOldDir);
                    eventSource.fireLogWarnEvent(message);
                    eventSource.fireLogServerWarnEvent(message);
                    continue nextOldFile;
                }
                
                // The same skip applies when the entry's drive type is "2", with the
                // removable-drive message.
                if(isVolume && "2".equals(fileEntry.getDriveType()) && !tempFile.exists()){
                	String message = res.format("BS_SKIPPING_EMPTY_REMOVABLE_DRIVE",nextOldDir);
                    eventSource.fireLogWarnEvent(message);
                    eventSource.fireLogServerWarnEvent(message);
                    continue nextOldFile;
                }
                
                // Recursing with a null new source records everything below as deleted. The
                // directory itself is then added after its contents.
                findDeletedFiles(nextOldFileList, null);

                if (isDeletionEnabled())
                {
                    deletedList.addEntry(nextOldDir, fileEntry.copy());
                    deletedDirCount++;
                }

                continue nextOldFile;
            }

            String oldFilePath = fileEntry.getName();

            if (newFiles == null) // new file source not found for compare
            {
                if (isDeletionEnabled())
                {
                    deletedList.addEntry(oldFilePath, fileEntry.copy());
                    deletedFileCount++;
                }

                continue nextOldFile;
            }

            // Any same-named file at this level in the new tree means the old file still exists.
            for (int a = 0; a < newFileArray.length; a++)
            {
                FileBase newFileEntry = (FileBase) newFileArray[a];
                
                if (newFileEntry.isFile())
                {
                    String newFilePath = newFileEntry.getName();
                    
                    if (newFilePath.equals(oldFilePath))
                    {
                        continue nextOldFile;
                    }
                }
            }
            
            if (isDeletionEnabled())
            {
                deletedList.addEntry(oldFilePath, fileEntry.copy());
                deletedFileCount++;
            }
        }
    }

    /**
     * Should files deletion detected be added to the deleted list and counts?
     * 
     * @return true if deletion detected should be recorded, false otherwise
     */
    protected boolean isDeletionEnabled()
    {
        // The walks still run when this returns false, but no deleted entries or deleted counts
        // are recorded. Move detection then has nothing to pair.
        return true;
    }

    /**
     * Detect moved files from new files and deleted files list. A file is considered moved if size and mtime equal.
     */
    protected final void detectMovedFiles() throws IOException
    {
        // try to match based on size and mtime, mtime should be unique together with size
        if (newFileCount < deletedFileCount)
        {
            // The smaller list drives the outer loop and the other list is searched by file name.
            // For example, with 3 new and 10 deleted files, the loop runs over the 3 new files.
            for (Iterator i = newList.entryIterator(); i.hasNext(); )
            {
                if (isAborted())
                {
                    break;
                }

                if ((++gcCounter & 127) == 0)
                {
                    System.gc();
                    System.runFinalization();
                }

                FileBase newFileEntry = (FileBase) i.next();

                String newDir = newFileEntry.getDirPath();
                String newFilePart = newFileEntry.getName();

                long newSize = newFileEntry.getSize();
                long newMtime = newFileEntry.getLastModified();

                // Only deleted entries with exactly this file name are candidates. A file renamed
                // as well as moved is not paired.
                nextNewFile: for (Iterator j = deletedList.getEntries(newFilePart).iterator(); j
                                                                                            .hasNext(); )
                {
                    if (isAborted())
                    {
                        break;
                    }

                    FileBase deletedFileEntry = (FileBase) j.next();
                    long deletedSize = deletedFileEntry.getSize();

                    if (newSize == deletedSize)
                    {
                        try
                        {
                            deletedFileEntry.getCrcPatch();
                            // The new file's current time is compared with the time recorded for
                            // the deleted entry at backup, not with its current time.
                            long deletedMtime = deletedFileEntry.getBackupLastModified();

                            if (newMtime == deletedMtime)
                            {
                                // The moved entry is built from the deleted entry, so it keeps the
                                // backup data, and takes the new directory and permission.
                                FileBase movedFileEntry = deletedFileEntry.copy();

                                movedFileEntry.setDirPath(newDir);
                                movedFileEntry.setPermission(newFileEntry.getPermission());
                                movedList.addEntry(newFilePart, movedFileEntry);
                                movedFileCount++;

                                // The pair is removed from both lists and both counts so it is
                                // reported only as moved.
                                deletedList.remove(deletedFileEntry);
                                deletedFileCount--;

                                newList.remove(newFileEntry);
                                newFileCount--;
                                // Stops at the first match, so each new file pairs with at most
                                // one deleted file.
                                break nextNewFile;
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure on one candidate is reported as a file-system error and
                            // the search moves on.
                            eventSource.fireFSErrorEvent(e.getMessage());
                            continue nextNewFile;
                        }
                    }
                }
            }
        }
        else
        // newFileCount >= deletedFileCount
        {
            // Same pairing with the roles swapped: each deleted entry looks up new entries of the
            // same name.
            for (Iterator i = deletedList.entryIterator(); i.hasNext(); )
            {
                if (isAborted())
                {
                    break;
                }

                if ((++gcCounter & 127) == 0)
                {
                    System.gc();
                    System.runFinalization();
                }

                FileBase deletedFileEntry = (FileBase) i.next();
                String deletedFilePart = deletedFileEntry.getName();

                nextDeletedFile: for (Iterator j = newList.getEntries(deletedFilePart).iterator(); j
                                                                                                .hasNext(); )
                {
                    if (isAborted())
                    {
                        break;
                    }

                    FileBase newFileEntry = (FileBase) j.next();
                    long deletedSize = deletedFileEntry.getSize();
                    long newSize = newFileEntry.getSize();

                    if (newSize == deletedSize)
                    {
                        String newDir = newFileEntry.getDirPath();
                        long newMtime = newFileEntry.getLastModified();

                        try
                        {
                            deletedFileEntry.getCrcPatch();
                            long deletedMtime = deletedFileEntry.getBackupLastModified();

                            if (newMtime == deletedMtime)
                            {
                                FileBase movedFileEntry = deletedFileEntry.copy();

                                movedFileEntry.setDirPath(newDir);
                                movedFileEntry.setPermission(newFileEntry.getPermission());
                                movedList.addEntry(deletedFilePart, movedFileEntry);
                                movedFileCount++;

                                deletedList.remove(deletedFileEntry);
                                deletedFileCount--;

                                newList.remove(newFileEntry);
                                newFileCount--;
                                break nextDeletedFile;
                            }
                        }
                        catch (Exception e)
                        {
                            // Reported and ignored, so the search continues with the next new
                            // candidate.
                            eventSource.fireFSErrorEvent(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /*
     * Try te detect moved files from the difference of new and deleted files list, comparing file contents
     */
    protected final void matchMovedFiles() throws IOException
    {
        // Same pairing as detectMovedFiles, but a match is confirmed by CRC32 of file contents
        // instead of by time. compareLists does not call it. An IOException from reading a file
        // propagates and ends the pass.
        if (newFileCount < deletedFileCount)
        {
            for (Iterator i = newList.entryIterator(); i.hasNext(); )
            {
                if (isAborted())
                {
                    break;
                }

                if ((++gcCounter & 127) == 0)
                {
                    System.gc();
                    System.runFinalization();
                }

                FileBase newFileEntry = (FileBase) i.next();

                String newFilePart = newFileEntry.getName();

                long newSize = newFileEntry.getSize();

                nextNewFile: for (Iterator j = deletedList.getEntries(newFilePart).iterator(); j
                                                                                            .hasNext(); )
                {
                    if (isAborted())
                    {
                        break;
                    }

                    FileBase deletedFileEntry = (FileBase) j.next();
                    long deletedSize = deletedFileEntry.getSize();

                    // The size check runs first so files of different sizes are never read.
                    if (newSize == deletedSize)
                    {
                        if (hasSameContent(deletedFileEntry, newFileEntry))
                        {
                            FileBase movedFileEntry = deletedFileEntry.copy();

                            movedFileEntry.setPermission(newFileEntry.getPermission());
                            movedFileEntry.setDirPath(newFileEntry.getDirPath());
                            movedList.addEntry(newFilePart, movedFileEntry);
                            movedFileCount++;

                            deletedList.remove(deletedFileEntry);
                            deletedFileCount--;

                            newList.remove(newFileEntry);
                            newFileCount--;
                            break nextNewFile;
                        }
                    }
                }
            }
        }
        else
        // newFileCount >= deletedFileCount
        {
            for (Iterator i = deletedList.entryIterator(); i.hasNext(); )
            {
                if (isAborted())
                {
                    break;
                }

                if ((++gcCounter & 127) == 0)
                {
                    System.gc();
                    System.runFinalization();
                }

                FileBase deletedFileEntry = (FileBase) i.next();
                String deletedFilePart = deletedFileEntry.getName();

                nextDeletedFile: for (Iterator j = newList.getEntries(deletedFilePart).iterator(); j
                                                                                                .hasNext(); )
                {
                    if (isAborted())
                    {
                        break;
                    }

                    FileBase newFileEntry = (FileBase) j.next();
                    long deletedSize = deletedFileEntry.getSize();
                    long newSize = newFileEntry.getSize();

                    if (newSize == deletedSize)
                    {
                        if (hasSameContent(deletedFileEntry, newFileEntry))
                        {
                            FileBase movedFileEntry = deletedFileEntry.copy();

                            movedFileEntry.setPermission(newFileEntry.getPermission());
                            movedFileEntry.setDirPath(newFileEntry.getDirPath());
                            movedList.addEntry(deletedFilePart, movedFileEntry);
                            movedFileCount++;

                            deletedList.remove(deletedFileEntry);
                            deletedFileCount--;

                            newList.remove(newFileEntry);
                            newFileCount--;
                            break nextDeletedFile;
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain read of the abort flag, used by both tree walks and all move loops.
     */
    protected final boolean isAborted()
    {
        return aborted;
    }

    /**
     * Check whether the specified path denotes the root directory of a shared file protocol (SMB, etc.) volume, e.g.
     * "\\server\share\" in Windows or "/Volumes/Data HD/" in MacOS.X.
     * 
     * @param path the specified path
     * @return true if the specified path denotes the root directory of a shared file protocol (SMB, etc.) volume, false
     *         otherwise
     */
    protected final static boolean isNetworkVolumeRoot(String path)
    {
        // On macOS, "/Volumes/Data HD/" is trimmed to "/Volumes/Data HD", which is longer than
        // "/Volumes/" and has no "/" after it, so it is true if the directory exists.
        // "/Volumes/Data HD/sub" has a further "/" and is not a root.
        if (SystemFlags.isMac)
        {
            String temp = StringUtil.removeTrailing(path, "/");
            if (temp.startsWith("/Volumes/") && (temp.length() > "/Volumes/".length()) // it is a mounted volume
                && (temp.indexOf("/", "/Volumes/".length() + 1) == -1) // it is volume root
                && new File(path).isDirectory())
            {
                return true;
            }
        }

        if (SystemFlags.isWindows)
        {
            // "\\server\share\" becomes "server\share": the first backslash is at index 6 and
            // there is no later one, so it is true. "\\server\share\dir" has a second backslash
            // and "\\server" has none, so both are false.
            if (path.startsWith("\\\\"))
            {
                String temp = StringUtil.removeTrailing(StringUtil.removeLeading(path, "\\\\"), "\\");
                int uncLevels = temp.indexOf("\\"); // separator between server and share
                if (uncLevels != -1)
                {
                    int volumeLevels = temp.indexOf("\\", uncLevels + 1); // separator after the share, if any
                    if (volumeLevels == -1)
                    {
                        return true;
                    }
                }
            }
        }
        else if (SystemFlags.isLinux)
        {
    
        }
        else if (SystemFlags.isUnix)
        {
    
        }

        // Linux and other Unix paths, and anything not matched above, are not treated as network
        // volume roots.
        return false;
    }

    /**
     * These iterators read the stores as they stand, so they reflect compareLists or loadLists
     * only after those have run.
     */
    public final Iterator getNewFiles()
    {
        return this.newList.entryIterator();
    }

    public final Iterator getUpdatedFiles()
    {
        return this.updatedList.entryIterator();
    }

    public final Iterator getDeletedFiles()
    {
        return this.deletedList.entryIterator();
    }

    public final Iterator getMovedFiles()
    {
        return this.movedList.entryIterator();
    }

    public final Iterator getUnchangedFiles()
    {
        return this.unchangedList.entryIterator();
    }

    public final Iterator getPermissionFiles()
    {
        return this.permissionList.entryIterator();
    }

    public final int getNewListSize()
    {
        return this.newList.getEntryCount();
    }
    
    /**
     * Checksums the new file, then the stored copy of the deleted entry, and compares the CRC32
     * values. For a ".zip" copy, only the first zip entry is read. Equal CRC32 values are taken as
     * equal content.
     */
    private final boolean hasSameContent(FileBase deletedFileEntry,FileBase newFileEntry) throws IOException
    {
		Checksum deletedChecksum = new CRC32();
		Checksum newChecksum = new CRC32();
    	InputStream input = null;
		try
		{
			byte[] buf = new byte[4096];
			int len;
			input = new CheckedInputStream(new BufferedInputStream(new FileInputStream(newFileEntry.getFile()), 4096),newChecksum);
			// The loop body is empty because reading only feeds the checksum.
			while ((len = input.read(buf)) != -1)
			{}
			input.close();
			
			// the stored copy may be zipped
			if (deletedFileEntry.getFile().getName().endsWith(".zip"))
			{
				ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(deletedFileEntry.getFile()),4096));
				input = new CheckedInputStream(zipInputStream,deletedChecksum);
				// Positions the stream at the first entry. A zip with no entries reads as empty.
				zipInputStream.getNextEntry();
			}
			else
			{
				input = new CheckedInputStream(new BufferedInputStream(new FileInputStream(deletedFileEntry.getFile()),4096),deletedChecksum);
			}
			while ((len = input.read(buf)) != -1)
			{}
			input.close();
		}
		finally
		{
			// Closes whichever stream is still open if a read or open throws part way through.
			if (input != null)
			{
				input.close();
			}
		}

        return deletedChecksum.getValue() == newChecksum.getValue();
    }

    public final int getNewFileCount()
    {
        return newFileCount;
    }

    public final int getUpdatedFileCount()
    {
        return updatedFileCount;
    }

    public final int getDeletedFileCount()
    {
        return deletedFileCount;
    }

    public final int getMovedFileCount()
    {
        return movedFileCount;
    }

    public final int getPermissionChangedCount()
    {
        return permissionChangedCount;
    }

    /**
     * Does nothing for a null list. Each pending directory whose path is a string prefix of the
     * file's directory is added to the given list, keyed by its path, and counted in newDirCount.
     */
    public void addNewDirectories(ArrayList pendingDirs, FileBase newFileEntry, FileListStore newList)
        throws IOException
    {
        if (pendingDirs == null)
        {
            return;
        }

        for (int i = 0; i < pendingDirs.size(); i++)
        {
            FileBase pendingFileEntry = (FileBase) pendingDirs.get(i);
            String pendingDir = pendingFileEntry.getDirPath();

            if (newFileEntry.getDirPath().startsWith(pendingDir))
            {
                newDirCount++;
                newList.addEntry(pendingDir, pendingFileEntry);
            }
        }
    }

    /**
     * Does nothing by default; subclasses may override.
     */
    public void beforeCompare(FileSource oldFiles, FileSource newFiles) throws IOException
    {
    }
    
    /*
     * Returns true if the UTF-8 lengths of the two strings differ by exactly
     * the UTF-8 length of "AI".
     */
    public final boolean isEncodedLengthDiffOnly(String newDir, String oldDir)
    {
    	// The callers pass permission strings. "AI" is 2 bytes in UTF-8, so lengths of 9 and 11
    	// give true and the change is ignored, while lengths of 9 and 10 give false.
    	try{
	    	int l1 = newDir.getBytes("UTF8").length;
	    	int l2 = oldDir.getBytes("UTF8").length;
	    	int t = "AI".getBytes("UTF8").length;
	    	int diff = Math.abs(l1 - l2);
	    	
	    	if(diff == t){
	    		return true;
	    	}
	    	else{
	    		return false;
	    	}
    	}
    	catch(UnsupportedEncodingException ex){
    		// UTF8 is supported on every Java platform, so this false is not expected to be
    		// reached.
    		return false;
    	}
    }
}
