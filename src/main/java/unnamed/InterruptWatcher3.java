/*
 * Watches a running backup task from its own thread. It touches the backup lock file, then loops
 * until ExchangeBackupTask reports the task completed. Each round waits on the task's lock and
 * then checks for cancellation or for the interrupt file. When the interrupt file exists, it fires
 * an interrupted event and stops. Both lock files are released however the loop ends.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptWatcher3 extends Thread {
    private final ExchangeBackupTask monitor;

    InterruptWatcher3(ExchangeBackupTask jobMonitor) {
        this.monitor = jobMonitor;
    }

    /**
     * Only the file's first line is read. "SCHEDULER" fires a scheduler interruption; any other
     * line, including null from an empty file, fires a user interruption carrying that line. If
     * reading fails, a user interruption with "" is fired instead.
     */
    private final void notifyInterruptedByFile() {
        try {
            File interruptFile = ExchangeBackupTask.getBackupSet(this.monitor).getInterruptFile();
            BufferedReader f = new BufferedReader(new FileReader(interruptFile));
            try {
                String str = f.readLine();
                if ("SCHEDULER".equals(str)) {
                    ExchangeBackupTask.getEvent(this.monitor).fireInterruptedBySchedulerEvent(str);
                } else {
                    ExchangeBackupTask.getEvent(this.monitor).fireInterruptedByUserEvent(str);
                }
            } finally {
                f.close();
            }
        } catch (IOException e) {
            ExchangeBackupTask.getEvent(this.monitor).fireInterruptedByUserEvent("");
        }
    }

    public final void run() {
        try {
            LockFile lockFile = new LockFile(ExchangeBackupTask.getBackupSet(this.monitor).getBackupLockFile());
            LockFile interruptLock = new LockFile(ExchangeBackupTask.getBackupSet(this.monitor).getInterruptFile());
            lockFile.touch();
            try {
                // The counter starts at 1, so rounds 30, 60 and so on re-touch the lock file, and
                // rounds 15, 30 and so on call System.gc(). If every waitFor(2000) runs its full
                // time, these fall about every 60 s and 30 s.
                int counter = 1;
                while (!ExchangeBackupTask.isCompleted(this.monitor)) {
                    ExchangeBackupTask.getLock(this.monitor).waitFor(2000);
                    if (ExchangeBackupTask.isCancelled(this.monitor)) {
                        break;
                    } else if (interruptLock.exists()) {
                        notifyInterruptedByFile();
                        break;
                    } else {
                        if (counter % 30 == 0) {
                            lockFile.touch();
                        }
                        if (counter % 15 == 0) {
                            System.gc();
                        }
                        counter++;
                    }
                }
            } finally {
                // These releases run on completion, cancellation, interruption or an exception
                // inside the loop.
                lockFile.release();
                interruptLock.release();
            }
        } catch (IOException e) {
            // An IOException while creating or touching the lock files is reported as a log error
            // event. If it happens before the loop starts, no watching happens at all.
            ExchangeBackupTask.getEvent(this.monitor).fireLogErrorEvent(e);
        }
    }
}
