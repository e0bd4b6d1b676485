package unnamed;

import java.util.Comparator;

/** Orders a restorer's versions oldest first. */
class VersionDateComparator implements Comparator {
	VersionDateComparator(DeltaRestorer restorer) {
	}

	public int compare(Object a, Object b) {
		// Both elements must be BlockEntry objects, or the cast throws.
		return ((BlockEntry) a).getDate().compareTo(((BlockEntry) b).getDate());
	}
}
