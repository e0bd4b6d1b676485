package unnamed;

/**
 * Wakes a waiting thread. A signal given while no thread waits is kept for the next wait.
 */
public class Signal {
	private boolean signalled;

	/** Waits until a signal, an interrupt or until the time has passed. */
	public final synchronized void waitFor(long millis) {
		try {
			if (!signalled)
				wait(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Cleared on every return, timeout and interrupt included, so a kept signal serves one
		// later wait.
		signalled = false;
	}

	public final synchronized void signalAll() {
		signalled = true;
		notifyAll();
	}
}
