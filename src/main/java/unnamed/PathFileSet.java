package unnamed;

/**
 * A folder of a file list that is read, not walked: the list of a past backup.
 */
public class PathFileSet extends LocalBrowseNode {
	public PathFileSet(FileListStore tree, String path) {
		super(tree, path);
	}
}
