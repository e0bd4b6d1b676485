/*
 * Tests the mailbox side: the node list the mail library builds while it lists a store,
 * MailTreeModel's columns, an ExchangeBackupInfo written and read back, and a ticked mailbox
 * folder kept across a profile save and reload. The last test works on the global profile that
 * ContextFactory loads, so browser() needs a set already registered there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import com.ixdaria.afc.microsoft.ExMessageNodes;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExMessageMailNode;
import com.ixdaria.afc.microsoft.ExMessageNodes$ExNode;

public class ExchangeTest {
	/**
	 * Renders a node as type, path and a trailing slash for folders, so one string checks all
	 * three.
	 */
	private static String path(ExMessageNodes nodes, int i) {
		ExMessageNodes$ExNode node = (ExMessageNodes$ExNode) nodes.get(i);
		return node.getType() + " " + node.getPath() + (node.isDir() ? "/" : "");
	}

	/** The calls the mailbox library makes into a node list while it lists a store. */
	@Test
	public void theLibrarysCallsBuildTheNodeTree() throws Exception {
		ExMessageNodes nodes = new ExMessageNodes();
		nodes.addNode("Site1", "");
		nodes.addTypeNode("Site1");
		nodes.addPublicNode("Notes", ExMessageNodes.sHeaderPath + "Site1/Public Folders/Notes", true, "id1", "folder");
		nodes.addNode("Hello", "alice", ExMessageNodes.sHeaderPath + "Site1/MBX/alice/Inbox/Hello.eml", true, "m1",
				"urn:content-classes:message", "20261201", "20261202", "12", "Hello.eml", "1", false);
		nodes.addNode("Folder", "alice", ExMessageNodes.sHeaderPath + "Site1/MBX/alice/Inbox/Sub/Folder", false, "f1", "folder");
		// Five calls leave five entries, in the order asserted below, and none of them is the
		// Sub/Folder path.
		assertEquals(5, nodes.size());
		assertEquals("DOMAIN_TYPE Site1/", path(nodes, 0));
		assertEquals("MBX Site1/MBX/", path(nodes, 1));
		assertEquals("Public Folders Site1/Public Folders/", path(nodes, 2));
		assertEquals("PUBLIC_FILE_TYPE Site1/Public Folders/Notes/", path(nodes, 3));
		assertEquals("USR_ITEM_TYPE Site1/MBX/alice/Inbox/Hello.eml", path(nodes, 4));
		// The fifth entry is a mail node whose sender is the user argument and whose received date
		// is the first date argument.
		ExMessageNodes$ExMessageMailNode mail = (ExMessageNodes$ExMessageMailNode) nodes.get(4);
		assertEquals("alice Hello 20261201", mail.getFrom() + " " + mail.getSubject() + " " + mail.getReceivedDate());
	}

	@Test
	public void aMailboxTreeShowsItsFourColumnsAndEditsOnlyTheTree() {
		MailTreeModel model = new MailTreeModel(null, new BackupTreeNode(null));
		assertEquals("[Name, From / To, Subject, Received / Sent]", java.util.Arrays.asList(model.getColumnName(0),
				model.getColumnName(1), model.getColumnName(2), model.getColumnName(3)).toString());
		// Editability is asked with a null node, so here it is decided by the column alone.
		assertTrue(model.isCellEditable(null, 0));
		assertFalse(model.isCellEditable(null, 2));
	}

	@Test
	public void aBackedUpMailIsWrittenAndReadBack() throws Exception {
		ExchangeBackupInfo info = new ExchangeBackupInfo("Site1/MBX/alice/Inbox/Hello.eml", "12", "", "alice@x",
				"Hello", "bob@x", "alice@x", "20261201", "m1", "Site1/MBX/alice/Inbox", 12);
		info.addEntry(new BlockEntry("Site1/MBX/alice/Inbox/Hello.eml", "F", "Hello.eml", "Current", 0, "2026-12-01-10-00-00",
				false, "Hello.eml", 12, 1700000000000L, "AES-256/DEFLATE", 0, 0, "", "", "2026-12-01-10-00-00", "Site1",
				"", "", "", "k1", "", 0));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		info.write(new DataOutputStream(bytes));
		// newInstance gives an empty record of the same kind, which read fills from the bytes that
		// write produced.
		DeltaEntry copy = (DeltaEntry) info.newInstance();
		copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		// The timestamp is the block entry's value, so the copy carries fields of both the info
		// and its entry.
		assertEquals("Site1/MBX/alice/Inbox/Hello.eml m1 bob@x alice@x Hello 12 1700000000000",
				copy.getPath() + " " + copy.getMessageId() + " " + copy.getFrom() + " " + copy.getTo() + " "
						+ copy.getSubject() + " " + copy.getSize() + " " + copy.getTimestamp());
		assertEquals("k1", copy.getBlocks().get(0).getKey());
	}

	/** A mailbox folder ticked in the tree the library's listing builds is there again after a restart. */
	@Test
	public void aTickedMailboxFolderIsKeptInTheProfile() throws Exception {
		String home = java.nio.file.Files.createTempDirectory("home").toString();
		ContextFactory.loadContext(home);
		Cache.newExchangeMailSet(false, false);
		ExMessageNodes nodes = new ExMessageNodes();
		nodes.addNode("Projects", "alice", ExMessageNodes.sHeaderPath + "Site1/MBX/alice/Inbox/Projects", true, "f1", "folder");
		// The node's file path is its library path without the sHeaderPath prefix.
		ExchangeTreeNode inbox = new ExchangeTreeNode(browser(), nodes.get(0), null, "Projects", true);
		assertEquals("Site1/MBX/alice/Inbox/Projects", inbox.getFilePath());
		// Ticking goes through the node's owner, so the choice is in the set before Cache.save
		// writes the profile.
		inbox.owner.selectNode(inbox);
		Cache.save(true);

		ContextFactory.loadContext(home);
		// A node built the same way after reloading reads state 1, the value the tree treats as
		// chosen.
		assertEquals(1, new ExchangeTreeNode(browser(), nodes.get(0), null, "Projects", true).getSelectionState());
	}

	private static ExchangeBrowser browser() {
		// Overrides buildRoot to give the browser a bare ExchangeTreeNode root on the first
		// registered set.
		return new ExchangeBrowser((BackupSet) BackupSetRegistry.getBackupSets().get(0)) {
			protected BackupTreeNode buildRoot() {
				return new ExchangeTreeNode(this);
			}
		};
	}
}
