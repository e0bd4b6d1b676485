package unnamed;

/**
 * Wakes a waiting thread. A signal given while no thread waits is kept for the next wait.
 */
public class Signal {
	private boolean signalled;

	/** Waits until a signal or until the time has passed. */
	public final synchronized void waitFor(long millis) throws InterruptedException {
		if (!signalled)
			wait(millis);
		signalled = false;
	}

	public final synchronized void signalAll() {
		signalled = true;
		notifyAll();
	}
}
