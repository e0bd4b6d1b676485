/*
 * Walks a temporary folder under a BackupSet's selection twice, changing files in between. It
 * checks the file records of a walk and how FileListComparer sorts the differences into new,
 * updated, deleted and moved files. The helpers write files with fixed times, run each walk in its
 * own work folder, and turn entries into sorted path strings for assertEquals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class WalkTest {

	private static File write(File dir, String name, String text, long time) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		f.setLastModified(time);
		return f;
	}

	private static LocalBrowseNode walk(BackupSet set, File workDir) throws Exception {
		LocalBrowseNode walker = new LocalBrowseNode(LocalBrowseNode.createTree(workDir));
		walker.beginUpdate();
		return walker.buildTree(set, new BackupSetEvent());
	}

	/** The file records of the walk: path, size, time and permission. */
	private static Map<String, String> files(LocalBrowseNode root) {
		Map<String, String> files = new TreeMap<String, String>();
		// Only file entries are kept, and the permission text is cut to what follows its last SD=.
		for (Iterator i = root.getTree().entryIterator(); i.hasNext();) {
			FileBase e = (FileBase) i.next();
			if (e.isFile())
				files.put(new File(e.getDirPath(), e.getName()).getPath(),
						e.getSize() + " " + e.getLastModified() + " " + e.getPermission().replaceAll(".*SD=", ""));
		}
		return files;
	}

	private static TreeSet<String> names(Iterator entries) {
		TreeSet<String> names = new TreeSet<String>();
		while (entries.hasNext()) {
			FileBase e = (FileBase) entries.next();
			// Files are keyed by full path, other entries by name alone.
			names.add(e.isFile() ? new File(e.getDirPath(), e.getName()).getPath() : e.getName());
		}
		return names;
	}

	@Test
	public void walkListsTheChosenFilesAndTheComparisonSortsTheChanges() throws Exception {
		File top = Files.createTempDirectory("walk").toFile();
		File docs = new File(top, "docs");
		long t = 1_700_000_000_000L;
		File a = write(docs, "a.txt", "alpha", t);
		File b = write(docs, "sub/b.bin", "bravo-bravo", t + 1000);
		File same = write(docs, "same.txt", "12345", t + 2000);
		File skip = write(docs, "skip.txt", "skipped", t);
		File moved = write(docs, "sub/moved.txt", "moving", t + 3000);
		write(top, "other/outside.txt", "not chosen", t);
		// rw-r----- is octal 640, which is 416 in decimal, the value a.txt's record must carry.
		Files.setPosixFilePermissions(a.toPath(), PosixFilePermissions.fromString("rw-r-----"));
		Path link = Files.createSymbolicLink(new File(docs, "link").toPath(), new File(top, "other").toPath());

		BackupSet set = new BackupSet();
		set.setId("1");
		set.setTempDir(Files.createTempDirectory("work").toString());
		set.selectItem(docs.getPath());
		set.deselectItem(skip.getPath());

		LocalBrowseNode first = walk(set, new File(set.getTempDir(), "first"));
		Map<String, String> found = files(first);
		assertEquals(new TreeSet<String>(java.util.List.of(a.getPath(), b.getPath(), same.getPath(), moved.getPath(),
				link.toString())), found.keySet());
		assertEquals("5 " + t + " 416", found.get(a.getPath()));
		// b.bin is checked by size and time only, cutting its permission off at the last space.
		assertEquals("11 " + (t + 1000), found.get(b.getPath()).substring(0, found.get(b.getPath()).lastIndexOf(' ')));

		// Changes: one new file, b.bin grown to 17 bytes under an unchanged time, same.txt kept at
		// 5 bytes under a new time, a.txt removed, and moved.txt moved up out of sub.
		write(docs, "new.txt", "fresh", t + 5000);
		write(docs, "sub/b.bin", "bravo-bravo-bravo", t + 1000);
		write(docs, "same.txt", "54321", t + 9000);
		a.delete();
		File movedTo = new File(docs, "moved.txt");
		Files.move(moved.toPath(), movedTo.toPath());

		LocalBrowseNode second = walk(set, new File(set.getTempDir(), "second"));
		FileListComparer comparer = new FileListComparer(set, new BackupSetEvent(), true);
		comparer.compareLists(new PathFileSet(first.getTree(), "ROOT"), second);
		assertEquals(new TreeSet<String>(java.util.List.of(new File(docs, "new.txt").getPath())),
				names(comparer.getNewFiles()));
		assertEquals(new TreeSet<String>(java.util.List.of(b.getPath(), same.getPath())), names(comparer.getUpdatedFiles()));
		assertEquals(new TreeSet<String>(java.util.List.of(a.getPath())), names(comparer.getDeletedFiles()));
		// The move is reported once under its new path, not as a new file plus a deleted one.
		assertEquals(new TreeSet<String>(java.util.List.of(movedTo.getPath())), names(comparer.getMovedFiles()));
	}
}
