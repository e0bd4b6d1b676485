/*
 * Checks how selection on a hand-built file tree is stored in a BackupSet and reported back as
 * selection states per node, and that the MySQL panel's tree lists a local server's databases. The
 * first test chains ShellFolderTree's select, deselect and select-only calls, each step starting
 * from the set the previous one left. The second needs a reachable MySQL server and creates and
 * drops a database of its own.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.tree.TreeNode;

import org.junit.Test;

public class SourceTreeTest {

	@Test
	public void selectDeselectAndSelectOnlyOnNestedPaths() throws Exception {
		File top = Files.createTempDirectory("src").toFile();
		File docs = new File(top, "docs"), sub = new File(docs, "sub"), note = new File(docs, "note.txt");
		sub.mkdirs();
		Files.writeString(note.toPath(), "x");
		BackupSet set = new BackupSet();
		ShellFolderTree tree = new ShellFolderTree(set);
		// Nodes are made without a parent and linked by add, so top holds docs and docs holds sub
		// and note.txt; the last argument is true for folders.
		FileTreeNode topNode = new FileTreeNode(tree, top, null, top.getName(), true);
		FileTreeNode docsNode = new FileTreeNode(tree, docs, null, "docs", true);
		FileTreeNode subNode = new FileTreeNode(tree, sub, null, "sub", true);
		FileTreeNode noteNode = new FileTreeNode(tree, note, null, "note.txt", false);
		topNode.add(docsNode);
		docsNode.add(subNode);
		docsNode.add(noteNode);

		tree.selectNode(docsNode);
		tree.deselectNode(noteNode);
		assertTrue(set.isSelectedFile(sub));
		assertFalse(set.isSelectedFile(note));
		assertFalse(set.isSelectedFile(top));
		assertTrue(set.containsSelectedFile(top));
		// After docs is selected and note deselected, the test expects 3 for top, which holds
		// selected files but is not selected itself. It expects 2 for docs, selected with an
		// exception under it, 1 for the wholly selected sub, and 0 for note.
		assertEquals(3, topNode.getSelectionState());
		assertEquals(2, docsNode.getSelectionState());
		assertEquals(1, subNode.getSelectionState());
		assertEquals(0, noteNode.getSelectionState());

		tree.selectNode(noteNode);
		assertEquals(1, docsNode.getSelectionState());
		// Selecting note again leaves a single recorded path, so the earlier deselection of note
		// is not kept beside it.
		assertEquals(1, set.getSelectedPaths().size());

		tree.selectOnlyNode(subNode);
		assertFalse(set.isSelectedFile(note));
		// sub/deeper does not exist on disk; it counts as selected because it lies under the only
		// selected path.
		assertTrue(set.isSelectedFile(new File(sub, "deeper")));
		assertEquals(3, docsNode.getSelectionState());

		tree.deselectNode(docsNode);
		assertEquals(0, topNode.getSelectionState());
		assertEquals(0, set.getSelectedPaths().size() + set.getDeselectedPaths().size());

		FileTreeNode systemState = new FileTreeNode(tree, new File("System State"), null, "System State", false);
		systemState.setTag("SYSTATE");
		set.setSystemStateSelected(true);
		assertEquals(1, systemState.getSelectionState());
	}

	@Test
	public void mySqlTreeListsTheServersDatabases() throws Exception {
		String user = System.getenv().getOrDefault("MYSQL_TEST_USER", "obm");
		String password = System.getenv().getOrDefault("MYSQL_TEST_PASSWORD", "obm");
		BackupSet set = new BackupSet();
		set.setId("1");
		set.setType(BackupSet.MYSQL);
		set.setDbServer("localhost");
		set.setDbUser(user);
		set.setDbPassword(password);
		int before = ((TreeNode) new MySqlBackupPanel(set).tree.getModel().getRoot()).getChildCount();
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/", user, password);
				Statement s = c.createStatement()) {
			s.execute("CREATE DATABASE IF NOT EXISTS obm_source_tree_test");
			try {
				MySqlBackupPanel panel = new MySqlBackupPanel(set);
				TreeNode root = (TreeNode) panel.tree.getModel().getRoot();
				// The panel built after the database exists must show exactly one more root child
				// than the one built before.
				assertEquals(before + 1, root.getChildCount());
				boolean listed = false;
				for (int i = 0; i < root.getChildCount(); i++)
					listed |= "obm_source_tree_test".equals(root.getChildAt(i).toString());
				assertTrue(listed);
			} finally {
				s.execute("DROP DATABASE obm_source_tree_test");
			}
		}
	}
}
