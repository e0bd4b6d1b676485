/*
 * Background thread that marks a running shadow copy job with files under the job's
 * workDir/ipc/ShadowCopy folder. It touches the running file at start and then periodically, and
 * polls every two seconds. It stops when the job is cancelled or completed, or when a stop file
 * appears. Both files are released on exit, and I/O failures go to the job's error log.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ShadowCopyMonitorThread extends Thread
{

    private final BackupSetCmd shadowCopyJob;

    ShadowCopyMonitorThread(BackupSetCmd job, String name)
    {
        super(name);
        shadowCopyJob = job;
    }

    public final void run()
    {
        try
        {
            LockFile runningLock = new LockFile(new File(BackupSetCmd.getContext(shadowCopyJob).getWorkDir() + File.separator + "ipc" + File.separator + "ShadowCopy" + File.separator + "running"));
            LockFile stopLock = new LockFile(new File(BackupSetCmd.getContext(shadowCopyJob).getWorkDir() + File.separator + "ipc" + File.separator + "ShadowCopy" + File.separator + "stop"));
            runningLock.touch();
            try
            {
                // Each pass sleeps 2 s, so i % 30 touches the running file about every 60 s and i
                // % 15 requests garbage collection about every 30 s.
                for(int i = 1; !BackupSetCmd.isCancelled(shadowCopyJob); i++)
                {
                    BackupSetCmd.getWaitTimer(shadowCopyJob).sleep(2000L);
                    if(BackupSetCmd.isCompleted(shadowCopyJob) || stopLock.exists())
                        break;
                    if(i % 30 == 0)
                        runningLock.touch();
                    if(i % 15 == 0)
                    {
                        System.gc();
                        System.runFinalization();
                    }
                }

            }
            finally
            {
                runningLock.release();
                stopLock.release();
            }
        }
        catch(IOException ioexception)
        {
            BackupSetCmd.getEvent(shadowCopyJob).fireLogErrorEvent(ioexception);
        }
    }
}
