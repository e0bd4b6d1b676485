package unnamed;

import java.io.IOException;

/**
 * Makes a delta from a checksum: it reads the checksum's pairs, then emits the delta's units.
 */
public abstract class PairProcessor {
	/**
	 * The checksum's pairs, read in full before any unit is emitted.
	 */
	public abstract PairList getFullPairs(BufferSizeConfig setting) throws IOException;

	public abstract void emitUnit(BufferSizeConfig setting, Record unit) throws IOException;
}
