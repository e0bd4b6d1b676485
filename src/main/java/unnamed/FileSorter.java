package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders the files of a source tree, or the entries of a Lotus data folder, by name: as the file system compares names, or, in the
 * system view, without case as the shell lists them.
 */
class FileSorter {
	/**
	 * Chosen on each comparison. Case is ignored on a Windows file system; elsewhere the order is
	 * exact UTF-16, so "B" sorts before "a".
	 */
	private static final Comparator byName = (a, b) -> SystemFlags.isWindowsFileSystem
			? name(a).compareToIgnoreCase(name(b))
			: name(a).compareTo(name(b));

	/** The name of a file, or of an entry a Lotus data folder lists. */
	private static String name(Object file) {
		// Anything not a FileInfo must be a File, or a ClassCastException follows.
		return file instanceof FileInfo ? ((FileInfo) file).getName() : ((File) file).getName();
	}

	static void sortRoots(File[] roots) {
		// File's natural order, by the whole path.
		Arrays.sort(roots);
	}

	static void sortDrives(File[] drives) {
		Arrays.sort(drives);
	}

	static void sortDefaultOrder(Object[] files) {
		Arrays.sort(files, byName);
	}

	static void sortSystemOrder(Object[] files) {
		Arrays.sort(files, (a, b) -> name(a).compareToIgnoreCase(name(b)));
	}
}
