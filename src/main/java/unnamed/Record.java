package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A unit of a delta stream, written as a type byte and its data.
 */
public abstract class Record {
	public abstract void writeTo(DataOutput out) throws IOException;

	/**
	 * Protected, unlike writeTo, so only subclasses and the package read.
	 */
	protected abstract void readFrom(DataInput in) throws IOException;
}
