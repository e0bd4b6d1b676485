package unnamed;

import java.util.Comparator;

/** Orders a restorer's versions oldest first. */
class HandlerMarker implements Comparator {
	HandlerMarker(DeltaRestorer restorer) {
	}

	public int compare(Object a, Object b) {
		return ((BlockEntry) a).getDate().compareTo(((BlockEntry) b).getDate());
	}
}
