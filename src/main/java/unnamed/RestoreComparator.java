package unnamed;

/** Orders a decrypt's versions oldest first, as a restorer's are. */
class RestoreComparator extends HandlerMarker {
	RestoreComparator(RestoreTask task) {
		super(null);
	}
}
