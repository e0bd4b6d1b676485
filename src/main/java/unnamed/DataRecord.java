package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

/** A record of a restore's file list, written and read in its own layout. */
public abstract class DataRecord implements Serializable {
	/**
	 * read must take the fields back in the order write puts them out.
	 */
	public abstract void write(DataOutput out) throws IOException;

	public abstract void read(DataInput in) throws IOException;

	public abstract DataRecord newInstance();
}
