/*
 * Zeroes a StartTrigger's end time, then refreshes the trigger every half second until the end
 * time becomes nonzero, then refreshes once more and reapplies the owner's status.
 */
package unnamed;

class PollingRunnable implements Runnable {
	private final StartTrigger monitor;

	PollingRunnable(StartTrigger monitor) {
		this.monitor = monitor;
	}

	public final void run() {
		StartTrigger.setEndTime(this.monitor, 0L);
		while (0L == StartTrigger.getEndTime(this.monitor))
			try {
				Thread.sleep(500L);
				this.monitor.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		this.monitor.refresh();
		StartTrigger.getOwner(this.monitor).setStatus(StartTrigger.getOwner(this.monitor).status);
	}
}
