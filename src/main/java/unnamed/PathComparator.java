package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by path, as the file system compares names. The files may be Files, LocalFileInfos
 * or LinuxFileInfos.
 */
public class PathComparator implements Comparator {
	public int compare(Object a, Object b) {
		String p = path(a), q = path(b);
		// On Windows case is ignored, so "A.txt" and "a.txt" compare equal.
		return SystemFlags.isWindowsFileSystem ? p.compareToIgnoreCase(q) : p.compareTo(q);
	}

	private static String path(Object o) {
		if (o instanceof File)
			return ((File) o).getPath();
		if (o instanceof LocalFileInfo)
			return ((LocalFileInfo) o).getPath();
		// Any other type is cast to LinuxFileInfo, and its name serves as the path.
		return ((LinuxFileInfo) o).getName();
	}
}
