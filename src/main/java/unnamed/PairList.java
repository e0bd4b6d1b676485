package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ChunkKeys of a file's checksum, found by their weak sum; the largest block length is the
 * block size.
 */
public class PairList {
	private final HashMap byWeakSum = new HashMap();
	private int maxLength;

	public final void add(ChunkKey key) {
		// Weak sums can collide, so keys with the same id share one list instead of replacing each
		// other.
		ArrayList same = (ArrayList) byWeakSum.get(Integer.valueOf(key.getId()));
		if (same == null)
			byWeakSum.put(Integer.valueOf(key.getId()), same = new ArrayList());
		same.add(key);
	}

	/** The keys with the weak sum, or null. */
	public final ArrayList get(int weakSum) {
		return (ArrayList) byWeakSum.get(Integer.valueOf(weakSum));
	}

	/**
	 * Set by the caller, and add does not change it.
	 */
	public final int getMaxLength() {
		return maxLength;
	}

	public final void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
