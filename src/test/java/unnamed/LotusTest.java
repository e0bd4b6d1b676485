/*
 * Lays out an installation under NOTES_HOME, with a notes.ini naming the data and log folders. It
 * then checks what LotusBackupManager finds and lists, and that ticking a database in
 * LotusBackupPanel includes it in the set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ixdaria.afc.lotus.LotusBackupManager;

public class LotusTest {
	/** The Notes installation the stand-in library stands on (NOTES_HOME, set by the build). */
	private static File notes(String path, String content) throws Exception {
		// Needs NOTES_HOME set, and parent folders are created as needed.
		File file = new File(System.getenv("NOTES_HOME"), path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return file;
	}

	private static List<String> names(FileInfo[] entries) {
		List<String> names = new ArrayList<String>();
		for (FileInfo entry : entries)
			names.add(entry.getName() + (entry.isDirectory() ? "/" : ""));
		java.util.Collections.sort(names);
		return names;
	}

	@Test
	public void aNotesSetListsTheDatabasesOfTheDataFolderAndKeepsTheOneTicked() throws Exception {
		File ini = notes("program/notes.ini", "Directory=data\nTRANSLOG_Path=logs\n");
		File mail = notes("data/mail/alice.nsf", "mail");
		notes("data/names.nsf", "names");
		LotusBackupManager manager = LotusBackupManager.getNotesManager();
		assertEquals(ini.getAbsolutePath(), manager.findNotesIni());
		String data = manager.getAppDirectory();
		// names() sorts and marks folders with a slash, so file system order does not matter.
		assertEquals("[mail/, names.nsf]", names(manager.listNotesEntriesIn(data)).toString());
		assertEquals("[alice.nsf]", names(manager.listNotesEntriesIn(new File(data, "mail").getPath())).toString());
		// The log folder from the ini is resolved inside the data folder.
		assertEquals(data + File.separator + "logs", manager.getTranslogPath());

		BackupSet set = new BackupSet();
		set.setType(NotesConst.TYPE);
		LotusBackupPanel panel = new LotusBackupPanel(set);
		FileTreeNode dataNode = (FileTreeNode) ((FileTreeNode) panel.tree.getModel().getRoot()).getChildAt(0);
		FileTreeNode mailNode = (FileTreeNode) dataNode.getChildAt(0);
		// The mail folder is reloaded before its first child, alice.nsf, is ticked.
		mailNode.reload();
		panel.selectNode(mailNode.getChildAt(0));
		assertEquals(1, set.isIncluded(mail.getPath()) ? 1 : 0);
	}
}
