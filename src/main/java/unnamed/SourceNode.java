package unnamed;

import java.io.File;

/** A folder or item of a source's tree. */
public interface SourceNode {
	/**
	 * The file or folder on disk behind this node.
	 */
	File getFile();
}
