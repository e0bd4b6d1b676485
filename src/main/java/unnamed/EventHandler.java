package unnamed;

import java.util.EventListener;

/**
 * Listens to a list of items: opened when an item is added, closed when one is edited.
 */
public interface EventHandler extends EventListener {
	void onOpened(IndexEvent event);

	void onClosed(IndexEvent event);
}
