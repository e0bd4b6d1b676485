package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ReplicationTest {
	private File root;
	private ReplicationServer server;
	private final List<String> errors = new ArrayList<String>();
	private int sends;
	/**
	 * Does nothing by default. A test swaps it in to change a file between the first send and the
	 * second.
	 */
	private java.util.concurrent.Callable<Object> beforeSecondSend = () -> null;
	private final CmdListener listener = new ConsoleListener() {
		public void logError(String message) {
			errors.add(message);
		}

		public void startSending(File file) {
			try {
				// Counts sends across the whole test, so the second call is the resend.
				if (++sends == 2)
					beforeSecondSend.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		root = Files.createTempDirectory("replica").toFile();
		File settings = new File(root, "receiver.properties");
		// port=0 lets the server pick a free port, which the senders read back through getPort.
		Files.writeString(settings.toPath(), "port=0\nroot=" + root + "\nclientId=client-1\nclientVersion=6.0\ntimeout=60000\n");
		server = new ReplicationServer(new ServerSettings(settings), listener);
		// serve blocks, so it runs on its own thread.
		new Thread(server::serve).start();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private RemoteSendHandler sender(String clientId, boolean compression) {
		Properties p = new Properties();
		p.setProperty("port", Integer.toString(server.getPort()));
		p.setProperty("clientId", clientId);
		p.setProperty("clientVersion", "6.0");
		p.setProperty("compression", Boolean.toString(compression));
		return new RemoteSendHandler(new ReplicationSettings(p), listener);
	}

	@Test
	public void aSenderReplicatesFilesFoldersListingsDeletionsAndTheLogSequence() throws Exception {
		File source = Files.createTempDirectory("source").toFile();
		File plain = new File(source, "photo.jpg"), text = new File(source, "text.txt");
		// Seeded random bytes barely compress, while the repeated text compresses well. With
		// compression on, both must still arrive byte for byte.
		byte[] noise = new byte[100_000];
		new java.util.Random(3).nextBytes(noise);
		Files.write(plain.toPath(), noise);
		Files.writeString(text.toPath(), "compressible ".repeat(10_000));
		RemoteSendHandler sender = sender("client-1", true);
		sender.connect();
		sender.createRemoteDir("/docs", 1_600_000_000_000L);
		sender.sendFile(plain.getPath());
		sender.sendFile(text.getPath());
		File files = new File(root, "files");
		// The receiver stores each file under root/files followed by the sender's full path.
		assertArrayEquals(noise, Files.readAllBytes(new File(files, plain.getPath()).toPath()));
		assertArrayEquals(Files.readAllBytes(text.toPath()), Files.readAllBytes(new File(files, text.getPath()).toPath()));
		assertEquals(text.lastModified(), new File(files, text.getPath()).lastModified());
		assertEquals(1_600_000_000_000L, new File(files, "docs").lastModified());

		List<String> listed = new ArrayList<String>();
		sender.listRemoteFiles(source.getPath() + "/", new FileListCallback() {
			public void onDirectory(String path, boolean expanded) {
				listed.add("D " + path);
			}

			public void onFile(String name, long lastModified, long size) {
				listed.add(name + " " + size);
			}
		});
		java.util.Collections.sort(listed);
		// Sizes are the source sizes: 13 characters × 10,000 = 130,000 bytes for the text.
		assertEquals("[photo.jpg 100000, text.txt 130000]", listed.toString());
		// Sending an empty file must cut the 100,000-byte replica down to 0.
		Files.write(plain.toPath(), new byte[0]);
		sender.sendFile(plain.getPath());
		assertEquals(0, new File(files, plain.getPath()).length());

		sender.deleteRemoteFile(plain.getPath());
		assertFalse(new File(files, plain.getPath()).exists());
		sender.setNextLogSeq((short) 41);
		assertEquals(41, sender.getNextLogSeq());
		sender.closeConnection();
		assertEquals("[]", errors.toString());
	}

	@Test
	public void aWrongClientIdIsRefused() throws Exception {
		try {
			sender("client-2", false).connect();
			fail();
		} catch (ProtocolException e) {
			// The settings accept only client-1, and the refusal message names the rejected id.
			assertTrue(e.getMessage(), e.getMessage().contains("client-2"));
		}
	}

	@Test
	public void aDisconnectMidFileLeavesTheReceiverIdle() throws Exception {
		// A hand-built packet sequence that stops part way through a file, so the socket can be
		// dropped mid-transfer.
		Socket socket = new Socket("127.0.0.1", server.getPort());
		OutputStream out = socket.getOutputStream();
		RpsStreamHandler framing = new RpsStreamHandler();
		for (Packet p : new Packet[] { new Packet((byte) 0, new byte[0]), new Packet((byte) 16, "client-1"),
				new Packet((byte) 17, "6.0"), new Packet((byte) 3, new byte[0]), new Packet((byte) 5, "/cut.bin"),
				new Packet((byte) 18, new byte[1000]) })
			framing.writePacket(out, p);
		// Waits for one byte from the server so the packets are read before the socket closes.
		socket.getInputStream().read();
		socket.close();
		// Gives the receiver time to see the end of stream.
		Thread.sleep(500);
		for (Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t.getName(), t.getName().contains("RecvHdlr") && t.isAlive() && !t.getName().contains("Timeout"));
		// Exactly one error is logged, and it names EOS.
		assertTrue(errors.toString(), errors.size() == 1 && errors.get(0).contains("EOS"));
	}

	@Test
	public void aLogRoundSendsTheClosedLogsInOrderAndAnUnloggedRefreshTheFiles() throws Exception {
		File store = Files.createTempDirectory("store").toFile();
		File logs = new File(store, "logs");
		logs.mkdirs();
		Files.writeString(new File(logs, "0000.log").toPath(), "mailboxes/alice.mbx\tmail 1\n");
		Files.writeString(new File(logs, "0001.log").toPath(), "mailboxes/alice.mbx\tmail 2\n");
		// 0000 and 0001 hold records; 0002 is empty and still open, so it is not sent.
		Files.writeString(new File(logs, "0002.log").toPath(), "");
		new File(store, "contacts").mkdirs();
		Files.writeString(new File(store, "contacts/alice.vcf").toPath(), "Alice");
		RemoteSendHandler sender = sender("client-1", true);
		sender.connect();
		// nextLogSeq is static, so it is reset to keep a value from an earlier test out.
		LogReplicator.nextLogSeq = -1;
		sender.setNextLogSeq((short) 0);
		FolderStore source = new FolderStore(store);
		new UnloggedFilesRefresher(source, listener).run(sender);
		new LogReplicator(source, listener).run(sender);
		File replica = new File(root, "files" + store);
		assertEquals("Alice", Files.readString(new File(replica, "contacts/alice.vcf").toPath()));
		// Records are appended in log order.
		assertEquals("mail 1\nmail 2\n", Files.readString(new File(replica, "mailboxes/alice.mbx").toPath()));
		// Logs 0 and 1 were sent, so the next expected sequence is 2.
		assertEquals(2, sender.getNextLogSeq());
		assertFalse(new File(logs, "0001.log").exists());

		// With 0003 missing and 0004 present, the replicator asks for sequence 3 and must fail.
		Files.writeString(new File(logs, "0004.log").toPath(), "");
		try {
			new LogReplicator(source, listener).run(sender);
			fail();
		} catch (ProtocolException e) {
			assertEquals("[ReplicateLog.doAction] Log file for SEQ=0x3 not found. Restart replication process.", e.getMessage());
		}
		sender.closeConnection();
	}

	@Test
	public void theFirstRunCopiesTheLoggedFilesAndTheNextReplaysTheLogClosedSince() throws Exception {
		File store = Files.createTempDirectory("store").toFile();
		String[] data = { "mailboxes/alice.mbx", "public/news.txt", "calendars/alice.ics", "contacts/alice.vcf",
				"tasks/alice.task", "notes/alice.note" };
		for (String path : data) {
			new File(store, path).getParentFile().mkdirs();
			Files.writeString(new File(store, path).toPath(), path + " 1\n");
		}
		new File(store, "logs").mkdirs();
		Files.writeString(new File(store, "logs/0000.log").toPath(), "mailboxes/alice.mbx\tmailboxes/alice.mbx 1\n");
		Files.writeString(new File(store, "logs/0001.log").toPath(), "");
		// Properties file beside the store, pointing at the running server's port.
		File settings = new File(store.getParent(), store.getName() + ".properties");
		Files.writeString(settings.toPath(), "port=" + server.getPort() + "\nclientId=client-1\nclientVersion=6.0\n");
		BaseRefreshCmd.main(new String[] { settings.getPath(), store.getPath() });
		File replica = new File(root, "files" + store);
		for (String path : data)
			assertEquals(path, path + " 1\n", Files.readString(new File(replica, path).toPath()));

		// 0001 was empty on the first run. Now it holds a record and 0002 is open, so 0001 counts
		// as closed.
		Files.writeString(new File(store, "logs/0001.log").toPath(), "mailboxes/alice.mbx\tmail 2\n");
		Files.writeString(new File(store, "logs/0002.log").toPath(), "");
		BaseRefreshCmd.main(new String[] { settings.getPath(), store.getPath() });
		// 0000's record is not replayed onto the first run's copy; only 0001's record is appended.
		assertEquals("mailboxes/alice.mbx 1\nmail 2\n", Files.readString(new File(replica, "mailboxes/alice.mbx").toPath()));
	}

	@Test
	public void aLogRefusedOnceAndThenMendedIsAcceptedOnItsResend() throws Exception {
		File store = Files.createTempDirectory("store").toFile();
		File log = new File(store, "logs/0000.log");
		log.getParentFile().mkdirs();
		// The receiver refuses this malformed record. beforeSecondSend rewrites the log before the
		// resend, so the accepted resend applies "mail 1" and the sequence moves to 1.
		Files.writeString(log.toPath(), "not a record\n");
		beforeSecondSend = () -> Files.writeString(log.toPath(), "mailboxes/alice.mbx\tmail 1\n");
		RemoteSendHandler sender = sender("client-1", true);
		sender.connect();
		sender.setNextLogSeq((short) 0);
		sender.sendLogFile(log.getPath(), (short) 0);
		assertEquals("mail 1\n", Files.readString(new File(root, "files" + store + "/mailboxes/alice.mbx").toPath()));
		assertEquals(1, sender.getNextLogSeq());
		sender.closeConnection();
	}
}
