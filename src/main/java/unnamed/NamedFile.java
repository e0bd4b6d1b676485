package unnamed;

import java.io.File;

/**
 * A FileEntry built from a file and its owner.
 */
public class NamedFile extends FileEntry {
	public NamedFile(final File file, final String owner) {
		super(file, owner);
	}
}
