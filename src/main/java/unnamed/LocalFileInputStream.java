package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A file of this machine, read for backup.
 */
public class LocalFileInputStream extends FileInputStream {
	/**
	 * name is a path on this machine; a missing file throws FileNotFoundException.
	 */
	public LocalFileInputStream(String name) throws FileNotFoundException {
		super(name);
	}
}
