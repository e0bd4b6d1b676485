package unnamed;

import java.util.Comparator;

/** Job folder names, newest first: Current, then the dates (yyyy-MM-dd-HH-mm-ss) down. */
class DateOrderComparator implements Comparator {
	private final PitRestoreLister lister;

	DateOrderComparator(PitRestoreLister lister) {
		this.lister = lister;
	}

	public final int compare(Object o1, Object o2) {
		String a = (String) o1, b = (String) o2;
		if (a.equals(b))
			return 0;
		if ("Current".equals(a))
			return -1;
		if ("Current".equals(b))
			return 1;
		// Reversed text order is newest first only because the date names are of fixed width and
		// zero-padded.
		return b.compareTo(a);
	}
}
