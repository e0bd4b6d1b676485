package unnamed;

import java.util.Comparator;

/** Versions by date, the oldest first, so that the newest is kept last. */
class FullOrderComparator implements Comparator {
	private final PitRestoreLister lister;

	FullOrderComparator(PitRestoreLister lister) {
		this.lister = lister;
	}

	public final int compare(Object o1, Object o2) {
		// Versions with the same date compare as equal.
		return ((BlockEntry) o1).getDate().compareTo(((BlockEntry) o2).getDate());
	}
}
