package unnamed;

/** Orders a decrypt's versions oldest first, as a restorer's are. */
class RestoreComparator extends VersionDateComparator {
	RestoreComparator(RestoreTask task) {
		super(null);
	}
}
