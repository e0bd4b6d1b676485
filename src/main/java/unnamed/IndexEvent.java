package unnamed;

import java.util.EventObject;

/**
 * An event of a list of items.
 */
public class IndexEvent extends EventObject {
	/**
	 * The source is the list whose items changed.
	 */
	public IndexEvent(Object source) {
		super(source);
	}
}
