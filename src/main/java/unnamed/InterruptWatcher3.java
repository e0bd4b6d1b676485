package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Polls every 2 s until the job stops or aborts, or until an interrupt file appears.
 */
class InterruptWatcher3 extends Thread {
    private final JobMonitor monitor;

    InterruptWatcher3(JobMonitor jobMonitor) {
        this.monitor = jobMonitor;
    }

    private final void notifyInterruptedByFile() {
        try {
            File interruptFile = JobMonitor.getPaths(this.monitor).getInterruptFile();
            BufferedReader f = new BufferedReader(new FileReader(interruptFile));
            try {
                String str = f.readLine();
                // Only the exact first line "SCHEDULER" counts as a scheduler interrupt. Anything
                // else, a missing line or a read failure counts as a user interrupt.
                if ("SCHEDULER".equals(str)) {
                    JobMonitor.getEvents(this.monitor).fireInterruptedBySchedulerEvent(str);
                } else {
                    JobMonitor.getEvents(this.monitor).fireInterruptedByUserEvent(str);
                }
            } finally {
                f.close();
            }
        } catch (IOException e) {
            JobMonitor.getEvents(this.monitor).fireInterruptedByUserEvent("");
        }
    }

    public final void run() {
        try {
            LockFile lockFile = new LockFile(JobMonitor.getPaths(this.monitor).getLockPath());
            LockFile interruptLock = new LockFile(JobMonitor.getPaths(this.monitor).getInterruptFile());
            lockFile.lock();
            try {
                int counter = 1;
                while (!JobMonitor.isStopped(this.monitor)) {
                    JobMonitor.getWaitLock(this.monitor).waitFor(2000);
                    if (JobMonitor.isAborted(this.monitor)) {
                        break;
                    } else if (interruptLock.exists()) {
                        notifyInterruptedByFile();
                        break;
                    } else {
                        // The lock is taken again every 30 polls, which is about 60 s. A gc is
                        // requested every 15 polls, which is about 30 s.
                        if (counter % 30 == 0) {
                            lockFile.lock();
                        }
                        if (counter % 15 == 0) {
                            System.gc();
                        }
                        counter++;
                    }
                }
            } finally {
                // Both locks are released on every exit path, including when the loop breaks on an
                // interrupt.
                lockFile.unlock();
                interruptLock.unlock();
            }
        } catch (IOException e) {
            JobMonitor.getEvents(this.monitor).fireLogErrorEvent(e);
        }
    }
}
