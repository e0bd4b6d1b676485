package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptMonitorThread extends Thread
{
	private final ExchangeBackupTask owner;
	
    InterruptMonitorThread(ExchangeBackupTask newOwner)
    {
        owner = newOwner;
    }

	private final void readInterruptReason()
    {
        // checks what reason is the backup stopped from interrupt lock file
        // and fires the event
        try
        {
            File LockFile = ExchangeBackupTask.getBackupSet(owner).getInterruptFile();
            BufferedReader bufReader = new BufferedReader(new FileReader(LockFile));

            try
            {
                // Only the first line is read; any reason other than "SCHEDULER", including null,
                // is reported as a user interrupt.
                String reason = bufReader.readLine();

                if ("SCHEDULER".equals(reason))
                {
                    ExchangeBackupTask.getEvent(owner).fireInterruptedBySchedulerEvent(reason);
                }
                else
                {
                    ExchangeBackupTask.getEvent(owner).fireInterruptedByUserEvent(reason);
                }
            }
            finally
            {
                bufReader.close();
            }
        }
        catch (IOException e)
        {
            // An unreadable interrupt file still ends as a user interrupt with an empty reason.
            ExchangeBackupTask.getEvent(owner).fireInterruptedByUserEvent("");
        }
    }

	
	public final void run()
    {
        // setup file reference and file object for the interrupt lock file
        LockFile dirLockMonitor = null;
        LockFile interruptFileMonitor = null;

        try
        {
            // initialize and create file reference
            File dirLockFile = ExchangeBackupTask.getBackupSet(owner).getBackupLockFile();
            dirLockMonitor = new LockFile(dirLockFile);

            File interruptLockFile = ExchangeBackupTask.getBackupSet(owner).getInterruptFile();
            interruptFileMonitor = new LockFile(interruptLockFile);

            try
            {
                dirLockMonitor.touch();

                // counter is used to refresh the lock every 30 rounds
                // and to run gc every 15 rounds
                int counter = 1;

                // check the interrupt file every 2000 milliseconds
                while (!ExchangeBackupTask.isCompleted(owner))
                {
                    ExchangeBackupTask.getLock(owner).waitFor(2000L);

                    if (ExchangeBackupTask.isCancelled(owner))
                    {
                        break;
                    }

                    // if the interrupt file is present,
                    if (interruptFileMonitor.exists())
                    {
                        readInterruptReason();
                        break;
                    }

                    // refresh the lock file about every 60 seconds
                    if (counter % 30 == 0)
                    {
                        dirLockMonitor.touch();
                    }

                    if (counter % 15 == 0)
                    {
                        System.gc();
                    }

                    counter++;
                }
            }
            finally
            {
                // release the files after we check
                try
                {
                    dirLockMonitor.release();
                }
                finally
                {
                    interruptFileMonitor.release();
                }
            }

        }
        catch (IOException e)
        {
        	ExchangeBackupTask.getEvent(owner).fireLogErrorEvent(e);
        }
    }
}
