package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the ShadowCopy "running" lock file alive while the job runs, and ends when the job is
 * cancelled or completes or a "stop" file appears.
 */
class ShadowCopyMonitorThread extends Thread
{

    private final BackupSetCmd shadowCopyJob;

    ShadowCopyMonitorThread(BackupSetCmd backupsetcmd, String s)
    {
        super(s);
        shadowCopyJob = backupsetcmd;
    }

    public final void run()
    {
        try
        {
            LockFile lockfile1 = new LockFile(new File((new StringBuffer()).append(BackupSetCmd.getContext(shadowCopyJob).getWorkDir()).append(File.separator).append("ipc").append(File.separator).append("ShadowCopy").append(File.separator).append("running").toString()));
            LockFile lockfile2 = new LockFile(new File((new StringBuffer()).append(BackupSetCmd.getContext(shadowCopyJob).getWorkDir()).append(File.separator).append("ipc").append(File.separator).append("ShadowCopy").append(File.separator).append("stop").toString()));
            lockfile1.touch();
            try
            {
                // Each turn waits 2000 ms, so the running file is touched about every 60 s (30
                // turns) and a GC runs about every 30 s (15 turns).
                for(int i = 1; !BackupSetCmd.isCancelled(shadowCopyJob); i++)
                {
                    BackupSetCmd.getWaitTimer(shadowCopyJob).sleep(2000L);
                    if(BackupSetCmd.isCompleted(shadowCopyJob) || lockfile2.exists())
                        break;
                    if(i % 30 == 0)
                        lockfile1.touch();
                    if(i % 15 == 0)
                    {
                        System.gc();
                        System.runFinalization();
                    }
                }

            }
            finally
            {
                lockfile1.release();
                lockfile2.release();
            }
        }
        catch(IOException ioexception)
        {
            // Only an IOException is logged; any other exception ends the thread with nothing
            // logged.
            BackupSetCmd.getEvent(shadowCopyJob).fireLogErrorEvent(ioexception);
        }
    }
}
