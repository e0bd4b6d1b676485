/*
 * Polls a running backup job every two seconds until it is cancelled or completed, or an interrupt
 * file appears, and keeps the backup lock file fresh while it waits. run touches the lock once,
 * then loops on the job's wait timer. When the interrupt file exists, readInterruptReason fires a
 * scheduler or user interrupt event on the job's event source and the loop stops. Both lock files
 * are released however the loop ends. An IOException from creating or touching the locks is
 * reported as a log error event.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A thread that keeps the backup lock fresh while a job runs and reports the reason
 * once an interrupt request file appears.
 */
class BackupSetInterruptWatcher extends Thread
{
    private final BackupSetCmd job;
    
    BackupSetInterruptWatcher(BackupSetCmd job) { this.job = job; }
    
    /**
     * The first line of the interrupt file picks the event: exactly "SCHEDULER" gives the
     * scheduler event, and anything else gives the user event with that line, which is null for an
     * empty file. An unreadable file gives a user event with an empty reason.
     */
    private final void readInterruptReason()
    {
        try
        {
            File interruptedReason= BackupSetCmd.getBackupSet(job).getInterruptFile();
            BufferedReader reader = new BufferedReader(new FileReader(interruptedReason));
            String line;
            try
            {
                line = reader.readLine();
                if ("SCHEDULER".equals(line)) BackupSetCmd.getEvent(job).fireInterruptedBySchedulerEvent(line);
                else BackupSetCmd.getEvent(job).fireInterruptedByUserEvent(line);
            }
            finally { reader.close(); }
        }
        catch (IOException exception) { BackupSetCmd.getEvent(job).fireInterruptedByUserEvent(""); }
    }
    
    public final void run()
    {
        LockFile backupLock;
        LockFile interruptedLock;

        try
        {
            backupLock = new LockFile(BackupSetCmd.getBackupSet(job).getBackupLockFile());
            interruptedLock = new LockFile(BackupSetCmd.getBackupSet(job).getInterruptFile());
            // Touched before the first wait so the lock is fresh from the start rather than only
            // after the first minute.
            backupLock.touch();
            try
            {
                int counter = 1;
                while (!BackupSetCmd.isCancelled(job))
                {
                    BackupSetCmd.getWaitTimer(job).waitFor(2000); // check every 2000ms
                    
                    // Completion is checked before the interrupt file, so a job that finishes
                    // within the same two-second wait never reports an interrupt.
                    if (BackupSetCmd.isCompleted(job)) break;
                    
                    if (interruptedLock.exists())
                    {
                        this.readInterruptReason();
                        break;
                    }

                    if (counter % 30 == 0) backupLock.touch(); // roughly every 60 seconds

                    if (counter%15 == 0) System.gc(); // call the garbage collector every 30 seconds

                    counter++;
                }
            }
            finally
            {
                // Runs on cancel, completion, interrupt or any exception from the loop, so neither
                // lock outlives the watcher.
                backupLock.release();
                interruptedLock.release();
            }
        }
        catch (IOException e) { BackupSetCmd.getEvent(job).fireLogErrorEvent(e); }
    }
}
