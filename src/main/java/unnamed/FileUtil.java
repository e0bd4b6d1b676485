package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Path and file helpers. Paths given as strings may use either separator.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/** The separator the path uses: '/' if it has one, else '\\'. */
	public static char getSeparatorChar(String path) {
		// Only '/' is looked for. A path with both separators is taken as '/', and one with
		// neither as '\\'.
		return path.indexOf('/') != -1 ? '/' : '\\';
	}

	/** The path with each separator made this machine's. */
	public static String normalizePath(String path) {
		// On Windows "a/b" becomes "a\\b"; on other systems "a\\b" becomes "a/b".
		return path.replace(File.separatorChar == '/' ? '\\' : '/', File.separatorChar);
	}

	public static String joinPath(String parent, String name) {
		// No separator is added if the parent already ends with one.
		if (parent.endsWith("/") || parent.endsWith("\\"))
			return parent + name;
		return parent + getSeparatorChar(parent) + name;
	}

	/** The last part of the path, a trailing separator left out. */
	public static String getName(String path) {
		String p = StringUtil.removeTrailing(path, String.valueOf(getSeparatorChar(path)));
		// Either separator splits, so "a/b/" gives "b". If nothing is left once the trailing
		// separator goes, the path is returned as it stands.
		return p.isEmpty() ? path : p.substring(Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\')) + 1);
	}

	/** The path without its last part, or "" if it has one part only. */
	public static String getParentPath(String path) {
		String p = StringUtil.removeTrailing(path, String.valueOf(getSeparatorChar(path)));
		int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
		// "a/b/c" gives "a/b". A separator only at index 0 gives the root, so "/a" gives "/". A
		// path with no separator gives "".
		return i <= 0 ? (i == 0 ? p.substring(0, 1) : "") : p.substring(0, i);
	}

	public static boolean isSymbolicLink(File file) {
		return Files.isSymbolicLink(file.toPath());
	}

	/** Deletes the file, or the folder with all it holds, without following symbolic links. */
	public static void deleteAll(File file) {
		// Links are deleted, not followed, so nothing they point to is removed. The results of
		// delete are not checked.
		if (file.isDirectory() && !isSymbolicLink(file)) {
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++)
				deleteAll(children[i]);
		}
		file.delete();
	}

	/**
	 * The file or folder right under the folder that holds the file; where the file is not under
	 * it, its first path segment, never a file system root.
	 */
	public static File getTopLevelFile(File file, File dir) {
		// Climbs until the parent is dir or an absolute root. With file /d/a/b/c and dir /d the
		// result is /d/a; with /x/y and dir /d it is /x.
		for (File parent = file.getParentFile(); parent != null && !parent.equals(dir)
				&& (parent.getParent() != null || !parent.isAbsolute()); parent = file.getParentFile())
			file = parent;
		return file;
	}

	/** The flat name of a work file that stands for the file: its path without separators. */
	public static String toTempName(String path) {
		// "C:\\a/b" becomes "C__a_b".
		return path.replace('/', '_').replace('\\', '_').replace(':', '_');
	}

	public static void copyFile(String from, String to, boolean windows) throws IOException {
		new File(to).getParentFile().mkdirs();
		Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Writes a zip archive with the file as its one entry, at the deflate level. */
	public static void zipFile(String from, String to, int level, boolean windows) throws IOException {
		new File(to).getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(to))) {
			// Deflate levels run from 0 to 9; a level outside that range throws
			// IllegalArgumentException.
			out.setLevel(level);
			// The entry takes only the file's last path part as its name.
			out.putNextEntry(new ZipEntry(getName(from)));
			Files.copy(Paths.get(from), out);
			out.closeEntry();
		}
	}

	/**
	 * Restores an extra local copy: each .zip or .nozip file under the folder is written below the
	 * target by its path in the folder, without that suffix and with the copy's time; other files
	 * are left. An interrupt of the thread stops it between files.
	 */
	public static void unzipAll(File from, File to) throws IOException {
		File[] files = from.listFiles();
		// Checks the interrupt flag before each file and leaves it set. Files already written stay
		// in place.
		for (int i = 0; files != null && i < files.length && !Thread.currentThread().isInterrupted(); i++) {
			String name = files[i].getName();
			if (files[i].isDirectory()) {
				unzipAll(files[i], new File(to, name));
				continue;
			}
			// Drops the last suffix, so "a.txt.zip" becomes "a.txt".
			File target = new File(to, name.substring(0, Math.max(name.lastIndexOf('.'), 0)));
			if (name.endsWith(".zip")) {
				to.mkdirs();
				try (ZipInputStream in = new ZipInputStream(new FileInputStream(files[i]))) {
					// Only the first entry is read, matching the single entry zipFile writes.
					in.getNextEntry();
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} else if (name.endsWith(".nozip"))
				copyFile(files[i].getPath(), target.getPath(), false);
			else
				continue;
			// The restored file takes the stored copy's modification time.
			target.setLastModified(files[i].lastModified());
		}
	}

	/** Deletes the folders of the file that are left empty, going up. */
	public static void removeEmptyParentDirs(File file) {
		// File.delete fails on a folder that is not empty, so the climb stops at the first folder
		// still holding something.
		for (File dir = file.getParentFile(); dir != null && dir.delete(); dir = dir.getParentFile())
			;
	}
}
