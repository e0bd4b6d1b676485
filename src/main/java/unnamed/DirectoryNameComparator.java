package unnamed;

import java.util.Comparator;

/** Job folders, newest first, as DateOrderComparator orders their names. */
class DirectoryNameComparator implements Comparator {
	private final PitRestoreLister lister;

	DirectoryNameComparator(PitRestoreLister lister) {
		this.lister = lister;
	}

	public final int compare(Object o1, Object o2) {
		return new DateOrderComparator(lister).compare(((java.io.File) o1).getName(), ((java.io.File) o2).getName());
	}
}
