/*
 * Watches a running ExchangeBackupTask from a separate thread. Until the task completes, it calls
 * the task lock's waitFor with 2000 ms on each pass and stops on cancellation. When the interrupt
 * file exists, it reports a scheduler or user interruption taken from that file's first line.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptWatcher extends Thread {
	private final ExchangeBackupTask job;

	InterruptWatcher(ExchangeBackupTask job) {
		this.job = job;
	}

	private final void notifyInterrupted() {
		try {
			File interruptFile = ExchangeBackupTask.getBackupSet(this.job).getInterruptFile();
			BufferedReader reader = new BufferedReader(new FileReader(interruptFile));
			try {
				String source = reader.readLine();
				if ("SCHEDULER".equals(source))
					ExchangeBackupTask.getEvent(this.job).fireInterruptedBySchedulerEvent(source);
				else
					ExchangeBackupTask.getEvent(this.job).fireInterruptedByUserEvent(source);
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// An unreadable interrupt file still counts as a user stop, with an empty source.
			ExchangeBackupTask.getEvent(this.job).fireInterruptedByUserEvent("");
		}
	}

	public final void run() {
		try {
			LockFile runningLock = new LockFile(ExchangeBackupTask.getBackupSet(this.job).getBackupLockFile());
			LockFile interruptLock = new LockFile(ExchangeBackupTask.getBackupSet(this.job).getInterruptFile());
			try {
				runningLock.touch();
				int i = 1;
				while (!ExchangeBackupTask.isCompleted(this.job)) {
					ExchangeBackupTask.getLock(this.job).waitFor(2000L);

					if (ExchangeBackupTask.isCancelled(this.job))
						break;
					if (interruptLock.exists()) {
						notifyInterrupted();
						break;
					}
					// If each wait lasts the full two seconds, the running lock is touched about
					// every 60 s and garbage collection is requested about every 30 s.
					if (i % 30 == 0)
						runningLock.touch();
					if (i % 15 == 0)
						System.gc();
					i++;
				}
			} finally {
				try {
					runningLock.release();
				} finally {
					interruptLock.release();
				}
			}
		} catch (IOException e) {
			ExchangeBackupTask.getEvent(this.job).fireLogErrorEvent(e);
		}
	}
}
