package unnamed;

/** The most bytes a second a connection may move: direction 0 sends, 1 receives; -1 is no limit. */
public interface RateLimit {
	/**
	 * -1 must be checked for before the result is used as a rate.
	 */
	long getLimit(byte direction);
}
