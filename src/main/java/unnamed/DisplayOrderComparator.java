package unnamed;

import java.util.Comparator;

/** Versions in the order they are shown: by path. */
class DisplayOrderComparator implements Comparator {
	private final PitRestoreLister lister;

	DisplayOrderComparator(PitRestoreLister lister) {
		this.lister = lister;
	}

	public final int compare(Object o1, Object o2) {
		// Path order is case-sensitive, unlike DirectoryComparator.
		return ((BlockEntry) o1).getPath().compareTo(((BlockEntry) o2).getPath());
	}
}
