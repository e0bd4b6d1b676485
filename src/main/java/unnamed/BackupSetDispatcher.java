package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;

/**
 * Sends a job's batches to the backup server as the generator queues them, until the generator
 * has no more requests. A batch the server refuses is logged as an error.
 */
public class BackupSetDispatcher implements Runnable {
	private final BackupSetEvent event;
	private final RequestQueue queue;
	private final LogEventListener endListener = new ActivityAdapter() {
		public void onNoMoreRequest(ActivityEvent e) {
			// This is what ends run(): the loop stops once take() returns null after the queue is
			// closed.
			queue.close();
		}
	};

	public BackupSetDispatcher(BackupSetEvent event, RequestQueue queue) {
		this.event = event;
		this.queue = queue;
	}

	public void run() {
		// Registered before the first take so the end event is not missed; it is removed in
		// finally on every exit.
		event.addListener(endListener);
		try {
			for (BaseUpdateFile batch; (batch = queue.take()) != null;) {
				try {
					String reply = batch.send();
					// Any reply without the OK prefix is logged whole, and dispatching goes on
					// with the next batch.
					if (!reply.startsWith("<Reply><OK/>"))
						event.fireLogErrorEvent(reply);
				} catch (IOException e) {
					event.fireLogErrorEvent(e);
				}
			}
		} catch (InterruptedException e) {
			// An interrupt while waiting stops dispatching; batches still queued are not sent.
			event.fireLogErrorEvent(e);
		} finally {
			event.removeListener(endListener);
		}
	}
}
