/*
 * Sorts BlockEntry versions by path, and versions of one path by ascending date, so the last of a
 * run is the newest.
 */
package unnamed;

import java.util.Comparator;

/** Versions by path, then by date. */
class LatestOrderComparator implements Comparator {
	private final PitRestoreLister lister;

	LatestOrderComparator(PitRestoreLister lister) {
		this.lister = lister;
	}

	public final int compare(Object o1, Object o2) {
		BlockEntry a = (BlockEntry) o1, b = (BlockEntry) o2;
		int byPath = a.getPath().compareTo(b.getPath());
		return byPath != 0 ? byPath : a.getDate().compareTo(b.getDate());
	}
}
