package unnamed;

import java.util.EventListener;

/**
 * A source of events that its listeners are registered with.
 */
public interface EventSource {
	void addListener(EventListener listener);

	void removeListener(EventListener listener);

	void removeAllListeners();
}
