package unnamed;

/**
 * Stops a receiver's handler once nothing has been read from its sender for the idle limit;
 * it ends when the handler is closed.
 */
public class TimeoutWatcher implements Runnable {
	/**
	 * Thirty minutes: 1,800,000 ms, logged as 1800 s.
	 */
	private static final long IDLE_LIMIT = 30 * 60 * 1000L;
	private final RequestHandler handler;
	private final CmdListener listener;

	public TimeoutWatcher(RequestHandler handler, CmdListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void run() {
		while (!handler.isClosed()) {
			if (System.currentTimeMillis() - handler.getLastReadTime() > IDLE_LIMIT) {
				if (listener != null)
					listener.logInfo("[RecvHdlr.Timeout] No request for " + IDLE_LIMIT / 1000 + " s, closing");
				handler.stop();
				return;
			}
			try {
				// Checked once a second, so the stop comes up to a second past the limit.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the watch without stopping the handler.
				return;
			}
		}
	}
}
