package unnamed;

import java.io.File;

/**
 * A FileEntry built from a file and a name string.
 */
public class NamedFile extends FileEntry {
	public NamedFile(final File f, final String s) {
		super(f, s);
	}
}
