/*
 * Restores a backup set from the server into restoreDir. The constructor hooks a
 * RestoreEventListener into the JobResultHandler, and run removes it in a finally block, so it
 * lasts for one run. startRestore checks that the directory is writable and refuses while the
 * set's running marker exists for the requested job. It then narrows the restore path from the
 * selection, loads the file set and hands it to DeltaRestorer. Exchange mail sets take that
 * restorer's message route. Failures are logged rather than thrown.
 */
package unnamed;

import com.ixdaria.obc.core.ObcRes;

import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;

public class OnlineRestoreCmd
    extends BaseCmd
{
    private boolean started = false;
    private String logPath;
    private JobResultHandler logger;
    private RestoreSetting restoreSetting;
    private Dialog parentDialog;
    private String restoreDir;
    private String backupSetId;
    private FileSet fileSet;
    protected Context context;

    private static final ObcRes res = Context.getResources();
    /**
     * Relative to the context data directory, e.g. "ipc/BackupSet" on Unix; each backup set keeps
     * its own subdirectory here, named as the set, where a running backup keeps its marker.
     */
    private static final String backupSetDir = "ipc" + File.separator + "BackupSet";

    private static final String skipMsg = res.getString("ONLINE_RESTORE_CMD_SKIP_MSG");
    private static final String startMsg = res.getString("ONLINE_RESTORE_CMD_START_MSG");
    private static final String downloadingMsg = res.getString("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");
    private static final String endMsg = res.getString("ONLINE_RESTORE_CMD_END_MSG");
    protected final String noFileFoundMsg = res.getString("NO_FILE_FOUND_CMD");
    private long startTime = 0;
    private EventListener eventListener;

    /** Constructor of this class
     * @param context Context
     */
    public OnlineRestoreCmd(Context context)
    {
        // Uses an empty restoreDir, which makes startRestore skip narrowing the restore path, a
        // fresh logger and no parent dialog.
        this(context, new RestoreSetting(context),
             "", new JobResultHandler(), null);
    }

    /** Constructor of this class
     * @param context Context
     * @param restoreSetting RestoreSetting
     * @param restoreDir String
     * @param logger JobResultHandler
     * @param parentDialog Dialog
     */
    public OnlineRestoreCmd(Context context, RestoreSetting restoreSetting,
                            String restoreDir, JobResultHandler logger,
                            Dialog parentDialog)
    {
        eventListener = new RestoreEventListener(this);
        this.context = context;
        this.restoreSetting = restoreSetting;
        this.backupSetId = restoreSetting.getBackupSetId();
        this.logger = logger;
        this.restoreDir = restoreDir;
        // The listener is removed only by run's finally block, so calling startRestore directly
        // leaves it attached.
        logger.addListener(eventListener);
        this.logPath = BaseCmd.createLogPath();
        this.parentDialog = parentDialog;

    }

    /** Run the restore process
     */
    public void run()
    {
        try
        {
            startRestore();
        }
        catch (Exception e)
        {
            logger.logMessage(e.getMessage());
        }
        finally
        {
            removeListener();
        }
    }

    /**
     * Remove the event listener from the logger
     */
    private void removeListener()
    {
        logger.removeListener(eventListener);
    }

    /**
     * Get current date and time
     * @return String the date formatted as string
     */
    private final String getTimestamp()
    {
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DATE);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        StringBuffer buff = new StringBuffer();
        return buff.append(Integer.toString(year)).append("-").
            append(month < 10 ? "0" : "").append(Integer.toString(month)).
            append("-").
            append(day < 10 ? "0" : "").append(Integer.toString(day)).
            append("-").
            append(hour < 10 ? "0" : "").append(Integer.toString(hour)).
            append("-").
            append(minute < 10 ? "0" : "").append(Integer.toString(minute)).
            append("-").
            append(second < 10 ? "0" : "").append(Integer.toString(second)).
            toString();
    }

    public void startRestore() throws IOException
    {
        prepare();
        // This one timestamp is passed both to loadFileSet and to DeltaRestorer.
        String dateStr = getTimestamp();

        String userId = context.getLoginName();
        String password = context.getPassword();
        String protocol = "http";
        String httpUrl = protocol + "://" + context.getServer();
        String destStoreId = restoreSetting.getBackupSetId();

        String restoreFile = ""; // restore all
        // check the restore directory is writable
        File resDir = new File(restoreDir);
        // Start is logged before the directory check, so an unwritable directory still produces a
        // started log followed by the error.
        logger.logStart(startMsg);
        if (!isWritable(resDir))
        {
            String err = res.format("UNWRITABLE_DIR", resDir.getAbsolutePath());
            logger.logMessage(err);
            return;
        }

        try
        {
            AbstractJob job = new AbstractJob(context, restoreSetting, logger);
            // Without the set's job logs here, no job of the list can be the one still running.
            JobList jobs = job.getJobList();
            String bsId = jobs.size() == 0 ? "" : jobs.getJob(0).getJobId();

            File bsDir = new File(context.getDataDir(), backupSetDir);
            File jobDir = new File(bsDir, BackupSetRegistry.getBackupSet(backupSetId).getName());
            File running = new File(jobDir, "running");
            // The restore is refused only when both hold: the running marker file exists, and the
            // first listed job's id equals the requested job id.
            if (running.exists() && bsId.equals(restoreSetting.getJobId()))
            {
                String err = res.format("RESTORE_ERROR", BackupSetRegistry.getBackupSet(backupSetId).getName());
                logger.logMessage(err);
                return;
            }

            logger.logMessage(downloadingMsg);
            // get file to be restored
            if (!"".equals(restoreDir))
            {
                // A single selected file with nothing deselected and no folder restores from its
                // parent path, falling back to "" (all) when there is no parent. Otherwise a single
                // selected source with no file is used, and any other mix restores all.
                if ( (restoreSetting.getSelectedFiles().size() == 1) &&
                     (restoreSetting.getDeselectedFiles().size() == 0) &&
                     restoreSetting.getSelectedSources().isEmpty())
                {
                    restoreFile = FileUtil.getParentPath( (String)restoreSetting.getSelectedFiles().get(0));
                    if (restoreFile == null)
                    {
                        restoreFile = "";
                    }
                }
                else
                {
                    ArrayList selectedSources = restoreSetting.getSelectedSources();
                    if (selectedSources.size() == 1 && restoreSetting.getSelectedFiles().isEmpty())
                    {
                        restoreFile = (String) selectedSources.get(0);
                    }
                }
            }
          
            fileSet = job.loadFileSet(dateStr, logger);
            // An empty file set is closed here, because the finally block below covers only the
            // restore stage.
            if( fileSet.isEmpty() )
            {
              logger.logMessage( noFileFoundMsg );
              fileSet.close();
              return;
            }

            try
            {
                DeltaRestorer restorer = new DeltaRestorer(context, httpUrl, userId,
                    password, destStoreId, restoreFile, resDir, logger, parentDialog, dateStr );

                if(( "Microsoft Exchange Mail".equals(fileSet.getType())))
                {
                    // Exchange mail is written to RestoreMail under the working directory, created
                    // if missing, instead of resDir.
                    File exchangeDir = new File( restoreSetting.getWorkingDir(), "RestoreMail" );
                    if( !exchangeDir.exists() ) exchangeDir.mkdirs();
                    
                    restorer.setRestoreDir(exchangeDir);
                    restorer.restoreExchangeMessages( fileSet );
                }
                else
                {
                    restorer.restoreFiles(fileSet);
                }

                // reset the overwrite choice
                restorer.overwriteChoice = -1;
                logger.logEnd("");
            }
            finally
            {
                // The file set is closed even when restoring throws; the outer catch then logs
                // that exception.
                fileSet.close();
            }
        }
        catch (Exception e)
        {
            logger.logMessage(e.getMessage());
        }
    }

    /**
     * Tests write access by creating restoreDir if needed, writing one byte to Test.tmp and
     * deleting that file. Any existing Test.tmp is overwritten and removed. Any IOException,
     * including one caused by a directory that could not be created, returns false.
     */
    protected boolean isWritable(File restoreDir)
    {
        boolean write = false;
        File testFile = new File(restoreDir, "Test.tmp");

        try
        {
            restoreDir.mkdirs();

            OutputStream testOutput = new FileOutputStream(testFile);

            try
            {
                testOutput.write(1);
            }
            finally
            {
                testOutput.close();
                testFile.delete();
            }

            write = true;
        }
        catch (IOException ex)
        {
        }
        return write;
    }
}
