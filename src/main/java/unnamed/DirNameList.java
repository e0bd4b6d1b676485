package unnamed;

import java.io.File;
import java.util.Vector;

/** The names of the job folders of a backup. */
public class DirNameList extends Vector {
	public DirNameList(int capacity, int increment) {
		super(capacity, increment);
	}

	public void addName(String name) {
		// Names are stored as File objects, which getEntry casts back.
		add(new File(name));
	}

	public File getEntry(int i) {
		return (File) get(i);
	}
}
