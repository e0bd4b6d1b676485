package unnamed;

import java.util.Comparator;

/** Job folders, newest first, as DateOrderComparator orders their names. */
class DirectoryNameComparator implements Comparator {
	private final Comparator names;

	DirectoryNameComparator(PitRestoreLister lister) {
		this.names = new DateOrderComparator(lister);
	}

	public final int compare(Object o1, Object o2) {
		// Only the last part of each path is compared, so folders under different parents can
		// compare equal.
		return names.compare(((java.io.File) o1).getName(), ((java.io.File) o2).getName());
	}
}
