package unnamed;

import java.util.Vector;

/** The backup sets found among the backup folders. */
public class SetInfoList extends Vector {
	/**
	 * Capacity and increment go to Vector: it grows by increment, or doubles when increment is 0.
	 */
	public SetInfoList(int capacity, int increment) {
		super(capacity, increment);
	}

	public void addSetInfo(String name, String path, String id) {
		add(new SetInfo(name, path, id));
	}

	public SetInfo getSetInfo(int i) {
		return (SetInfo) get(i);
	}
}
