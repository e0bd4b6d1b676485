package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Orders the files of a source tree by name: as the file system compares names, or, in the
 * system view, without case as the shell lists them.
 */
class FileSorter {
	private static final Comparator byName = (a, b) -> SystemFlags.isWindowsFileSystem
			? ((File) a).getName().compareToIgnoreCase(((File) b).getName())
			: ((File) a).getName().compareTo(((File) b).getName());

	static void sortRoots(File[] roots) {
		Arrays.sort(roots);
	}

	static void sortDrives(File[] drives) {
		Arrays.sort(drives);
	}

	static void sortDefaultOrder(Object[] files) {
		Arrays.sort(files, byName);
	}

	static void sortSystemOrder(Object[] files) {
		Arrays.sort(files, (a, b) -> ((File) a).getName().compareToIgnoreCase(((File) b).getName()));
	}
}
