package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * <b>RestoreCommand</b> performs a file-system restore command.
 */
public class RestoreCommand 
       extends RemoteCommand
{
    /**
     * Evaluated once at class load; resolveLocalFile uses it to turn item path separators into the
     * local platform's separator.
     */
    protected static final boolean IS_WINDOWS = System.getProperty("os.name").startsWith("Windows");

    private final ObcRes res = Context.getResources();
    private final String userInterruptedMsg = res.getString("USER_INTERRUPTED");

    private final String startMsg = res.getString("ONLINE_RESTORE_CMD_START_MSG");
    protected final String noFileMsg = res.getString("NO_FILE_FOUND_CMD");
    private final String downloadingMsg = res.getString("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");
    private final String decryptFullMsg = res.getString("DECRYPT_FULL_FILE");
    private final String decryptDeltaMsg = res.getString("DECRYPT_DELTA_FILE");
    private final String mergeDecryptMsg = res.getString("MERGE_DECRYPT_FILE");
    private final String endMsg = res.getString("ONLINE_RESTORE_CMD_END_MSG");
    private RestoreListener listener = new RestoreListenerAdapter() {
        public void doStopRestore(ActivityEvent event) {
            interrupted = true;
        }
    };

    private int resultCode = -1;
    /**
     * Values follow the overwrite prompt: 1 yes, 2 yes to all, 3 no, 4 no to all; 0 means no
     * answer yet. Only 2 and 4 stay in force across files.
     */
    protected int overwriteMode = 0;
    private String errorText = null;

    private String backupSetName;
    private String backupSetId = null;
    private String rootPrefix;
    private JobResultHandler callback;
    private String startTime;
    private String mode = "";
    private String localDir;
    private Context context;

    public RestoreCommand (
            Context context, 
            String userId, 
            String pwd, 
            String backupSetId, 
            String user, 
            String backupSetName, 
            String rootPrefix, 
            String localDir,
            JobResultHandler callback, 
            int overWriteMode, 
            String mode)
    {
        super (context, user, userId, pwd, backupSetName, callback);
        this.context = context;
        this.backupSetId = backupSetId;
        this.backupSetName = backupSetName;
        this.rootPrefix = rootPrefix;
        this.localDir  = localDir;
        this.callback  = callback;
        // Stamped at construction, not at execute; the same value goes to the restore job, every
        // download and finishRestore.
        this.startTime = createTimestamp();
        this.callback.addListener(listener);
        this.overwriteMode = overWriteMode;
        this.mode = mode;
    }

    /**
     * Restores a set of the profile in the home folder from its backup server:
     * home set-name folder [job], the job a time yyyy-MM-dd-HH-mm-ss for the files as they were
     * then, or Current (the default) for the latest.
     */
    public static void main(String[] args) throws Exception
    {
        ContextFactory.loadContext(args[0]);
        Context context = ContextFactory.getContext();
        BackupSet set = Cache.findSet(args[1]);
        if (set == null)
        {
            System.err.println(Context.getResources().format("RESTORE_NO_BACKUP_SET", args[1], context.getHomeDir()));
            System.exit(1);
        }
        JobResultHandler handler = new JobResultHandler();
        handler.addListener(new RestoreListenerAdapter() {
            public void doStartRestore(ActivityEvent e) {
                System.out.println(e);
            }

            public void doShowStatus(ActivityEvent e) {
                System.out.println(e);
            }

            public void doFileDownloaded(ActivityEvent e) {
                System.out.println(e);
            }
        });
        new RestoreCommand(context, context.getLoginName(), context.getPassword(), set.getId(), context.getServer(),
                set.getName(), "", args[2], handler, 0, args.length > 3 ? args[3] : "Current").execute();
    }

    public final String getStartTime()
    {
        return this.startTime;
    }

    private final String createTimestamp()
    {
        Calendar currentTime = Calendar.getInstance();
        int year  = currentTime.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. Each field after the year is zero-padded to two digits,
        // giving year-MM-dd-HH-mm-ss.
        int month = currentTime.get(Calendar.MONTH) + 1;
        int day   = currentTime.get(Calendar.DAY_OF_MONTH);
        int hour  = currentTime.get(Calendar.HOUR_OF_DAY);
        int min   = currentTime.get(Calendar.MINUTE);
        int sec   = currentTime.get(Calendar.SECOND);
        return (Integer.toString(year) + "-"
                + (month < 10 ? "0" : "") + Integer.toString(month) + "-"
                + (day   < 10 ? "0" : "") + Integer.toString(day)
                + "-"
                + (hour  < 10 ? "0" : "") + Integer.toString(hour) + "-"
                + (min   < 10 ? "0" : "") + Integer.toString(min) + "-"
                + (sec   < 10 ? "0" : "") + Integer.toString(sec));
    }

    /**
     * onStart is always sent. onEnd is sent only once the directory check passes, because that
     * early return sits outside the try/finally.
     */
    public final void execute()
    {
        File dir = new File(this.localDir);
        
        // triggers start message
        this.callback.logStart(this.startMsg);
        
        if (!checkWritableDir(dir)) 
        {
            String err = this.res.format("UNWRITABLE_DIR", dir.getAbsolutePath());
            this.callback.logMessage(err);
            return;
        }
        
    	try
    	{
            try
            {
            	String ipcPath = "ipc" + File.separator + "BackupSet";
                String fileName = "running";
                
                File ipc_dir = new File(this.context.getDataDir(), ipcPath);
                File backupset_dir = new File(ipc_dir, BackupSetRegistry.getBackupSet(this.backupSetId).getName());
                File file = new File(backupset_dir, fileName);
                
                // a "running" file marks a job of this backup set in progress,
                // restoring the current version is refused then
                if (file.exists() == true && this.mode.equals("Current") == true)
                {
                    String err = this.res.format("RESTORE_ERROR", 
                                         BackupSetRegistry.getBackupSet(this.backupSetId).getName());
                    this.callback.logMessage(err);
                    return;
                }
                
                this.callback.logMessage(this.downloadingMsg); // triggers "Downloading backup file list for restore..." message
                LocalFile localFile = buildFileList();
                // An empty file list prints to standard output rather than the callback; onEnd
                // still fires through the outer finally.
                if (localFile.size() == 0)
                {
                	System.out.println(this.noFileMsg);
                	return;
                }
                try
                {
                	restoreFileList(localFile);
                    // Reached only when every entry was handled without an exception, so a "to
                    // all" answer does not carry into the next execute.
                    this.overwriteMode = 0; // reset the overwrite mode here 
                }
                finally
                {
                	// The list is disposed even if the restore throws or is interrupted.
                	localFile.dispose(); // release the file list after all restore actions done.
                }
            }
            catch (Exception ex)
            {
            	// Every failure, including an interruption, is reported only by its message text.
            	this.callback.logMessage(ex.getMessage());
            }
    	}
    	finally
    	{
            // triggers end message
            this.callback.logEnd(this.endMsg);
    	}
    }

    /**
     * Downloads the list of files to restore.
     */
    protected LocalFile buildFileList() 
        throws IOException, ParserConfigurationException, SAXException 
    {
        RestoreJob restoreJob = 
            new RestoreJob(this.context, super.userName, super.userId, password, this.startTime, this.backupSetId,
                this.rootPrefix, this.mode);
        return restoreJob.startRestore();
    }

    /**
     * Restore the files in a particular directory.
     *
     * @param  localFile Local file object containing restored file list.
     */
    private final void restoreFileList(LocalFile localFile) 
        throws IOException, JobInterruptedException 
    {
        long totalSize = 0;

        // Calculate the total size of all the entries for progress reporting.
        Iterator iter = localFile.iterator();
        while (iter.hasNext())
        {
        	if (super.interrupted)
        	{
        		// An interrupt during sizing returns quietly: no counts are set and finishRestore
        		// is not called. The second loop throws instead.
        		return;
        	}
        	Entry entry = (Entry)iter.next();
        	// A "D" entry downloads both a full and a delta version, so both sizes count towards
        	// the total.
        	if (entry.getType().equals("D"))
        	{
        		totalSize = totalSize + entry.getFullSize();
        	}
        	totalSize = totalSize + entry.getSize();
        }
        
        this.callback.setFileCount(new Integer(localFile.size()));
        this.callback.setTotalSize(new Long(totalSize));
        
        try
        {
            // Progress indexes start at 1, not 0.
            int numFilesRestored = 1;
            Iterator fileIterator = localFile.iterator();
            while (fileIterator.hasNext()) 
            {
            	if (super.interrupted)
            	{
            		throw new JobInterruptedException(this, this.userInterruptedMsg);
            	}
                Entry entry = (Entry)fileIterator.next();
                this.callback.setCurrentFileIndex(new Integer(numFilesRestored++)); // notify restore progress
                restoreFile(entry);
            }
        }
        finally
        {
        	// Runs on success, failure and interruption alike.
        	finishRestore(this.startTime);
        }
    }

    /**
     * Restore this file.
     * Entries of type "D" are rebuilt from a full and a delta version,
     * all others are downloaded directly.
     * @param entry The entry of the file to be restored
     */
    public final void restoreFile (Entry entry)
    		throws IOException, JobInterruptedException 
    {
        String version = entry.getVersion();
        String deltaVersion = entry.getDeltaVersion();
        String itemName = entry.getItemName();
        long len = entry.getSize();
        Date backupTime = entry.getBackupTime();
        String deltaItemName = entry.getDeltaItemName();
        String type = entry.getType();
        String fullVersion = entry.getFullVersion();
        String fullItemName = entry.getFullItemName();
        
        // obtain the file object of the local file storage
        File file;
        try
        {
            // A path that resolves outside the restore directory is logged and skipped; the
            // remaining entries still run.
            file = resolveLocalFile(itemName);
        }
        catch (IllegalArgumentException ex)
        {
            this.callback.logMessage(ex.getMessage());
            return;
        }
        
        // get the last modified time of the item
        String lastModifiedTime = String.valueOf(file.lastModified());

        // a value this large is taken as a yyyyMMddHHmmssSSS time stamp
        long lastModifiedTimeLong = Long.parseLong(lastModifiedTime);
        Date curr;

        // Otherwise the value is epoch milliseconds from File.lastModified(), which is 0 for a
        // file that does not exist.
        if (lastModifiedTimeLong > 19700000000000000L)
        {
            curr = DateUtil.parse(lastModifiedTime, "yyyyMMddHHmmssSSS");
        }
        else
        {
            curr = new Date(lastModifiedTimeLong);
        }

        // handle the case when the local file already exists
        if (file.exists()) 
        {
            // Exact millisecond match. Rebuilt "D" files get the backup time set below, so a later
            // run skips them here.
            if (curr.getTime() == backupTime.getTime())
            {
                // The last modified time on the local file is equal to the backup time on the server, 
                //   the local file is probably same as the one on the server, skip it
                String msg = this.res.format("ONLINE_RESTORE_CMD_SAME_FILE_MSG", file.getAbsolutePath());
                this.callback.logMessage(msg);
                return;
            } 
            else if (this.overwriteMode == 4)
            {
                // With "no to all" chosen, every later existing file is skipped without a prompt.
                String msg = this.res.format("ONLINE_RESTORE_CMD_SKIP_MSG", file.getAbsolutePath());
                this.callback.logMessage(msg);
                return;
            }
            else if (this.overwriteMode != 2) 
            {
                //get user input from command line for overwrite, read as KeyPrompt reads it so that
                // the next file's answer stays on the console.
                // Asked only when the mode is neither 2 nor 4. After answer 1 or 3, the next
                // existing file asks again.
                KeyPrompt prompt = new KeyPrompt("Found a file with the same filename \n" + file.getAbsolutePath() + 
                        "\nDo you want to overwrite this file with the backup file?" +
                        "\n 1.YES    2.YES TO ALL    3.NO    4.NO TO ALL" +
                        "   >>");
                // A non-numeric answer, or end of input, throws NumberFormatException, which ends
                // the whole restore. An out-of-range number skips only this file.
                this.overwriteMode = Integer.parseInt(prompt.prompt());

                if (this.overwriteMode == 3 || this.overwriteMode == 4) 
                {
                    String msg = this.res.format("ONLINE_RESTORE_CMD_SKIP_MSG", file.getAbsolutePath());
                    this.callback.logMessage(msg);
                    return;
                }
                else if (this.overwriteMode == 1 ||
                		 this.overwriteMode == 2 ||
                         this.overwriteMode == 3  ||
                         this.overwriteMode == 4)
                {
                    // Normal overwriting
                }
                else
                {
                    System.out.println("Input error!!!!!");
                    return;
                }
            }
        }
        
        try
        {
            // Progress uses the backup size for "D" entries, but the plain entry size for other
            // entries.
            long bgSize = entry.getBackupSize();
            
            // a "D" entry is rebuilt from its full and delta versions
            if ("D".equals(type))
            {
                // the temp files are created beside the target file
                File dirFile = file.getParentFile();
            
                // The names are fixed, so every "D" entry in one directory reuses them; the
                // finally block deletes them before the next entry.
                File tempFullBackupFile = new File(dirFile, "_restoreFull.tmp");
                File tempDeltaBackupFile = new File(dirFile, "_restoreDelta.tmp");
            
                try
                {
                    this.callback.setCurrentSourcePath(entry.getItemName());
                    this.callback.setCurrentFileSize(new Long(bgSize));
                    
                    // decrypt the full backup version's file
                    this.callback.showStatus(file.getAbsolutePath());
                    this.callback.showStatus(decryptFullMsg);
                    // decrypt the full backup version and store the resulted value into temp file created above
                    downloadFile(
                            this.startTime, 
                            version,
                            fullVersion,
                            itemName,
                            fullItemName,
                            tempFullBackupFile, // temp file storing decrypted value
                            backupTime,
                            "F");
                    
                    // decrypt the delta backup version's file
                    this.callback.showStatus(decryptDeltaMsg);
                    // decrypt the delta backup version and store the resulted value into temp file created above
                    downloadFile(
                            this.startTime, 
                            version,
                            deltaVersion,
                            itemName,
                            deltaItemName,
                            tempDeltaBackupFile,    // temp file storing decrypted value
                            backupTime,
                            "D");
                    
                    // rebuild the file from the two decrypted temp files
                    this.callback.logMessage(this.mergeDecryptMsg);
                    FileRebuilder fb = new FileRebuilder(tempFullBackupFile, tempDeltaBackupFile);
                    fb.rebuildFile(file);
                    
                    // set the backup time as the last modified time of the local file
                    setLastModified(file, backupTime.getTime());
                }
                finally
                {
                    // delete the two temp files
                    tempFullBackupFile.delete();
                    tempDeltaBackupFile.delete();
                    // Progress and the restored notice are sent even when a download or the
                    // rebuild fails, so the progress total still adds up.
                    this.callback.addProgress(new Long(bgSize));
                    this.callback.fileRestored(file.getAbsolutePath());
                }
            }
            else
            {
                this.callback.setCurrentSourcePath(entry.getItemName());
                this.callback.setCurrentFileSize(new Long(entry.getSize()));
                
                // decrypt the file and write it to local disk
                this.callback.showStatus(file.getAbsolutePath());
                
                downloadFile(
                        this.startTime, 
                        version,
                        deltaVersion,
                        itemName,
                        deltaItemName,
                        file,       // desired file output
                        backupTime,
                        "F");
                
            }
        }
        catch (FileRestoreException eex)
        {
            // A failed file is logged and the loop moves on to the next entry.
            this.callback.logMessage(eex.getMessage());
        }
        catch (JobInterruptedException iex)
        {
        	// rethrow
        	throw iex;
        }
        catch (Exception ex)
        {
            // Any other failure is logged the same way and the restore continues; only
            // JobInterruptedException is rethrown, so the restore stops and finishRestore runs.
            this.callback.logError(ex);
        }
    }
    
    /**
     * Maps a backup item name to a local file under localDir. Colons are replaced with "_" and one
     * leading separator is dropped, so the result is relative to localDir.
     */
    protected File resolveLocalFile(String itemName)
    {
        String tmpFileName = itemName;

        if(IS_WINDOWS && tmpFileName.indexOf("/") != -1)
            tmpFileName = StringUtil.replaceAll(tmpFileName, "/", "\\");

        if(!IS_WINDOWS && tmpFileName.indexOf("\\") != -1)
            tmpFileName = StringUtil.replaceAll(tmpFileName, "\\", "/");
                    
        File file;
        File dir;
        dir = "".equals(this.localDir)? new File("") : new File(this.localDir);

        // With an empty localDir, the normalised item name is used as it stands.
        if ("".equals(this.rootPrefix))
        {
            // the backup set has no root prefix, 
            // the item name is placed under the given dir directly
            
            if("".equals(this.localDir) || null == this.localDir)
                return new File(tmpFileName);
            else
            {
                // replace any storage letters with "_" first
                tmpFileName = StringUtil.replaceAll(tmpFileName, ":", "_");

                // make it a relative path
                if(tmpFileName.startsWith("/") || tmpFileName.startsWith("\\"))
                    tmpFileName = tmpFileName.substring(1);

                // E.g. "C:/data/a.txt" with localDir "/restore" on a non-Windows host gives
                // "/restore/C_/data/a.txt".
                file = requireInside(dir, new File(dir, tmpFileName));
            }
                            
            return file;
        }
        else
        {
            // backup set of this process has root prefix
            // the result should be the item name under the given dir directory
            if (!tmpFileName.startsWith(this.rootPrefix))
            {
                // if the item name does not include the root prefix, do the same thing 
                // as the situation when the backup set has no prefix
                // just replace any storage letters with "_" first
                tmpFileName = StringUtil.replaceAll(tmpFileName, ":", "_");

                // make it a relative path
                if(tmpFileName.startsWith("/") || tmpFileName.startsWith("\\"))
                    tmpFileName = tmpFileName.substring(1);

                file = requireInside(dir, new File(dir, tmpFileName));

                return file;
            }
            else
            {
                // E.g. rootPrefix "/home" and item "/home/u/a.txt" give "u/a.txt", which resolves
                // to "<localDir>/u/a.txt".
                tmpFileName = tmpFileName.substring(this.rootPrefix.length());
                
                // make it a relative path
                if(tmpFileName.startsWith("/") || tmpFileName.startsWith("\\"))
                {
                    tmpFileName = tmpFileName.substring(1);
                }

                // create file object for that local file
                file = requireInside(dir, new File(dir, tmpFileName));

                return file;
            }
        }
    
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The directory itself
     * also passes the check.
     */
    private File requireInside(File dir, File file)
    {
        try
        {
            String base = new File(dir, "").getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is added only when missing, as with a filesystem root. Without it,
            // "/restore2/x" would pass as being inside "/restore".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!path.equals(base) && !path.startsWith(prefix))
            {
                throw new IllegalArgumentException("Item path outside restore directory: " + file.getPath());
            }
        }
        catch (IOException ex)
        {
            // Converted so that restoreFile handles an unresolvable path the same way as an
            // outside path: it logs and skips.
            throw new IllegalArgumentException(ex.getMessage());
        }
        return file;
    }
}
