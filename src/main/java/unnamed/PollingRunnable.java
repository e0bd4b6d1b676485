package unnamed;

class PollingRunnable implements Runnable {
	private final PollingMonitor monitor;

	private PollingRunnable(PollingMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * Sets the end time to 0 and refreshes every 500 ms until another thread sets a nonzero end
	 * time; then it does one last refresh and re-applies the owner's status.
	 */
	public final void run() {
		PollingMonitor.setEndTime(this.monitor, 0L);
		while (0L == PollingMonitor.getEndTime(this.monitor))
			try {
				Thread.sleep(500L);
				this.monitor.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		this.monitor.refresh();
		PollingMonitor.getOwner(this.monitor).setStatus(PollingMonitor.getOwner(this.monitor).status);
	}
}
