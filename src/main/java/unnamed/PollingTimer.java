package unnamed;

/**
 * Waits between the checks of a polling loop; a signal ends the wait at once.
 */
public class PollingTimer extends Signal {
	public final void sleep(long millis) {
		// Waits at most millis, and nothing tells the caller whether a signal or the timeout ended
		// it.
		waitFor(millis);
	}
}
