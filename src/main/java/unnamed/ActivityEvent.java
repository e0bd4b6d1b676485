package unnamed;

import java.util.EventObject;

/**
 * An event of a running job: its source and its data. Its text is the message the data gives.
 */
public class ActivityEvent extends EventObject {
	private final Object data;

	public ActivityEvent(Object source, Object data) {
		super(source);
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public String toString() {
		// String.valueOf gives "null" for null data instead of throwing.
		return String.valueOf(data);
	}
}
