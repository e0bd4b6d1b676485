/*
 * Fires each kind of BackupSetEvent at a StatusPanel through a StatusActivityAdapter. It checks
 * that only the four interrupted events set the panel's refreshing flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.function.Consumer;

import org.junit.Test;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class EventsTest {

	@Test
	public void onlyTheStopEventsReachTheStatusPanelsStopHandlers() {
		BackupSetEvent event = new BackupSetEvent();
		StatusPanel panel = new StatusPanel();
		event.addListener(new StatusActivityAdapter(panel));
		// Each row pairs a fire method, called with one message argument, with the flag value
		// expected after it.
		Object[][] cases = {
				{ (Consumer<Object>) event::fireInterruptedByUserEvent, true },
				{ (Consumer<Object>) event::fireInterruptedBySchedulerEvent, true },
				{ (Consumer<Object>) event::fireInterruptedBySystemEvent, true },
				{ (Consumer<Object>) event::fireInterruptedByRunning, true },
				{ (Consumer<Object>) event::fireLogInfoEvent, false },
				{ (Consumer<Object>) event::fireLogWarnEvent, false },
				{ (Consumer<Object>) event::fireLogErrorEvent, false },
				{ (Consumer<Object>) event::fireLogServerErrorEvent, false },
				{ (Consumer<Object>) event::fireLogCompleteErrorEvent, false },
				{ (Consumer<Object>) event::fireCompletedEvent, false },
				{ (Consumer<Object>) event::fireNoMoreRequestEvent, false },
				{ (Consumer<Object>) event::fireShowMainWindowStatus, false }, };
		for (int i = 0; i < cases.length; i++) {
			// Cleared before each case so that a true left by the previous event cannot pass the
			// next assertion.
			StatusPanel.setRefreshing(panel, false);
			((Consumer<Object>) cases[i][0]).accept("message");
			assertEquals("case " + i, cases[i][1], panel.refreshing);
		}
	}
}
