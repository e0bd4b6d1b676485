package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import stubs.BackupServer;

public class BackupRunTest {
	private BackupServer server;
	private File data;
	private File source;
	private BackupSet set;
	private final List<String> log = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		data = Files.createTempDirectory("obs").toFile();
		// The stub server's only login, used by the context below.
		Files.writeString(new File(data, "users.properties").toPath(), "alice=secret\n");
		server = new BackupServer(0, data);
		ContextFactory.loadContext(Files.createTempDirectory("home").toString());
		Context context = ContextFactory.getContext();
		// The port is read back from the server, so the 0 passed in is never dialled.
		context.setServer("localhost:" + server.getPort());
		context.setLoginName("alice");
		context.setPassword("secret");
		Cache.newBackupSet(false, false);
		// The set just created by newBackupSet is the first one registered.
		set = (BackupSet) BackupSetRegistry.getBackupSets().get(0);
		set.setTempDir(Files.createTempDirectory("work").toString());
		// The same key decodes the stored files in stored and decoded.
		set.getEncryptionKey().setKey("s3cret");
		source = Files.createTempDirectory("src").toFile();
		set.selectItem(source.getPath());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String stopOn;

	private void backup() throws InterruptedException {
		// Each run requires refresh to report no error, which is null.
		assertEquals(null, ContextFactory.getContext().refresh());
		BackupSetEvent event = new BackupSetEvent();
		event.addListener(new ActivityAdapter() {
			public void doLogInfo(ActivityEvent e) {
				log.add(e.toString());
				// A run with stopOn set is interrupted once a part of that file is found on the
				// server.
				if (stopOn != null && e.toString().contains(stopOn) && arrived(stopOn))
					event.fireInterruptedByUserEvent("");
			}

			public void doLogWarn(ActivityEvent e) {
				log.add(e.toString());
			}

			public void doLogError(ActivityEvent e) {
				log.add("ERROR " + e);
			}

			public void onStopSuccess(ActivityEvent e) {
				log.add("END " + e);
			}
		});
		// A completed backup logs "END Backup completed" as its last line.
		new BackupSetCmd(ContextFactory.getContext(), set.getName(), event, "").run();
		// A job is named by its second: the next backup is a job of its own.
		Thread.sleep(1000);
	}

	/** Whether a part of the file has reached the server, waited for up to two seconds. */
	private boolean arrived(String path) {
		// Twenty tries 100 ms apart: up to two seconds.
		for (int i = 0; i < 20; i++) {
			// The server keeps each job's files under files/<set id>/<job>.
			File[] jobs = new File(data, "alice/files/" + set.getId()).listFiles();
			for (int j = 0; jobs != null && j < jobs.length; j++)
				if (new File(jobs[j], path).exists())
					return true;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	private Properties index() throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(new File(data, "alice/files/" + set.getId() + "/Current/index.properties"))) {
			p.load(in);
		}
		return p;
	}

	/** A backup file as the server keeps it, past its header. */
	private InputStream stripped(String name) throws Exception {
		InputStream in = new FileInputStream(new File(data, "alice/files/" + set.getId() + "/" + name));
		// The first 1536 bytes of each stored file are its header.
		in.skipNBytes(1536);
		return in;
	}

	private String stored(String path) throws Exception {
		// Index values are tab-separated: v[4] the codec, v[5] the backup file, v[7] the delta.
		// The -1 limit keeps trailing empty fields, so v[7] exists even when empty.
		String[] v = index().getProperty(path).split("\t", -1);
		try (InputStream in = CipherProvider.decode(stripped(v[5]), v[4], "s3cret")) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void filesAreUploadedAndOnlyChangesAreSentAgain() throws Exception {
		File a = new File(source, "a.txt"), b = new File(source, "sub/b.txt"), c = new File(source, "c.txt");
		b.getParentFile().mkdirs();
		Files.writeString(a.toPath(), "alpha");
		Files.writeString(b.toPath(), "bravo");
		Files.writeString(c.toPath(), "charlie");
		backup();
		assertEquals("END Backup completed", log.get(log.size() - 1));
		assertEquals("alpha", stored(a.getPath()));
		assertEquals("bravo", stored(b.getPath()));
		// A folder's index value starts with "T".
		assertTrue(index().getProperty(source.getPath()).startsWith("T"));

		Files.writeString(a.toPath(), "alpha, changed");
		c.delete();
		File d = new File(source, "d.txt");
		Files.writeString(d.toPath(), "delta");
		log.clear();
		backup();
		assertEquals("alpha, changed", stored(a.getPath()));
		assertEquals("delta", stored(d.getPath()));
		// A file deleted from the source leaves the Current index.
		assertFalse(index().containsKey(c.getPath()));
		// An unchanged file is still in the Current index after the second run.
		assertEquals("bravo", stored(b.getPath()));
	}

	private static final String NO_EXCHANGE = "[MSExchangeMessageBackupManager.isExchangeInstalled] Fail to install MS Exchange";

	@Test
	public void anExchangeMailBackupListsTheTickedMailboxThroughTheMailLibrary() throws Exception {
		set.setType(BackupSet.EXCHANGE_MAIL);
		set.selectItem("Site1/MBX/alice/Inbox");
		backup();
		assertTrue(log.toString(), log.stream().anyMatch(line -> line.contains(NO_EXCHANGE)));
	}

	/** A mail on the server, with its id and headers, is restored and decrypted through the mail library. */
	@Test
	public void aMailIsRestoredAndDecryptedThroughTheMailLibrary() throws Exception {
		File mail = new File(source, "Hello.eml");
		Files.writeString(mail.toPath(), "Subject: hello");
		backup();
		Properties index = index();
		// Appends a mail id and header lines to the file's index value, so it is restored as a
		// mail.
		index.setProperty(mail.getPath(), index.getProperty(mail.getPath()) + "m1\nbob@x\nalice@x\nHello\n20261201\n20261202");
		try (java.io.OutputStream out = new java.io.FileOutputStream(new File(data, "alice/files/" + set.getId() + "/Current/index.properties"))) {
			index.store(out, null);
		}
		List<String> restored = restore("Current", Files.createTempDirectory("mail").toFile(), false);
		// With no mail library present, restore and decrypt must both log the same failure.
		assertTrue(restored.toString(), restored.contains(NO_EXCHANGE));
		List<String> decrypted = decryptInWindow(new File(data, "alice/files/" + set.getId()), Files.createTempDirectory("mail").toFile(), "s3cret");
		assertTrue(decrypted.toString(), decrypted.stream().anyMatch(line -> line.contains(NO_EXCHANGE)));
	}

	/** An Exchange server or System State set runs as an Exchange backup; its log session needs the login. */
	@Test
	public void anExchangeServerSetSendsWhatItSpooledWhereItsLibraryIsMissing() throws Exception {
		set.setType(BackupSet.SYSTEM_STATE);
		File spooled = new File(set.getWorkingDir(), "HOST/SystemState.bkf");
		spooled.getParentFile().mkdirs();
		Files.writeString(spooled.toPath(), "system state");
		Cache.execute(set, log::add, set.getName(), "DATABASE");
		// The spooled file is taken from the working folder and deleted once sent.
		assertTrue(log.contains("Using temporary directory " + set.getWorkingDir().getAbsolutePath()));
		assertEquals(log.toString(), "Backup completed", log.get(log.size() - 1));
		assertEquals("system state", stored("System State/HOST/SystemState.bkf"));
		assertFalse(spooled.exists());

		log.clear();
		// A wrong password makes the log session fail before the temporary folder is used.
		ContextFactory.getContext().setPassword("wrong");
		BackupSetEvent event = new BackupSetEvent();
		event.addListener(new ActivityAdapter() {
			public void doLogInfo(ActivityEvent e) {
				log.add(e.toString());
			}

			public void onSystemErrorStop(ActivityEvent e) {
				log.add(e.toString());
			}
		});
		new ExchangeBackupTask(ContextFactory.getContext(), set.getName(), "2026-12-12-10-00-00", "DATABASE", event).run();
		assertTrue(log.toString(), log.get(1).startsWith("Unable to start the backup log"));
		assertFalse(log.contains("Using temporary directory " + set.getWorkingDir().getAbsolutePath()));

		log.clear();
		ContextFactory.getContext().setPassword("secret");
		set.setType(BackupSet.EXCHANGE_SERVER);
		set.selectItem("Microsoft Exchange Server");
		Cache.execute(set, log::add, set.getName(), "DATABASE");
		// With the server type and no Exchange installed, the only line logged is the
		// not-installed message.
		assertEquals(List.of(new com.ixdaria.afc.microsoft.MSExchangeExpt$ExchangeNotInstalled().getMessage()), log);
	}

	/** The extra local copy a backup keeps, unzipped as Tools ▸ Unzip does. */
	@Test
	public void theExtraLocalCopyUnzipsToTheFilesBackedUp() throws Exception {
		File copy = Files.createTempDirectory("copy").toFile(), out = Files.createTempDirectory("unzip").toFile();
		set.getExtraLocalSettings().setEnabled(true);
		set.getExtraLocalSettings().setRootPath(copy.getPath());
		File a = new File(source, "sub/a.txt");
		a.getParentFile().mkdirs();
		Files.writeString(a.toPath(), "alpha");
		// The modification time must survive the local copy and the unzip.
		a.setLastModified(1_700_000_000_000L);
		backup();
		Files.writeString(new File(source, "b.txt").toPath(), "bravo");
		backup();
		FileUtil.unzipAll(copy, out);
		assertEquals("alpha", Files.readString(new File(out, a.getPath()).toPath()));
		assertEquals(1_700_000_000_000L, new File(out, a.getPath()).lastModified());
		assertEquals("bravo", Files.readString(new File(out, source.getPath() + "/b.txt").toPath()));
	}

	@Test
	public void aFileStoppedAfterItsFirstPartIsSentWholeByTheNextRun() throws Exception {
		// 3 MiB of random bytes spans more than one part, so the run can be stopped between parts.
		byte[] noise = new byte[3 * 1024 * 1024];
		new java.util.Random(1).nextBytes(noise);
		File big = new File(source, "big.bin");
		Files.write(big.toPath(), noise);
		stopOn = big.getPath();
		backup();
		assertEquals("END Backup stopped by user", log.get(log.size() - 1));
		// After the stop, either there is no index at all or it lacks the file.
		assertFalse(new File(data, "alice/files/" + set.getId() + "/Current/index.properties").exists()
				&& index().containsKey(big.getPath()));

		stopOn = null;
		log.clear();
		backup();
		// The next run sends the whole file again as new.
		assertTrue(log.toString(), log.contains("New file... 100% " + big.getPath()));
		String[] v = index().getProperty(big.getPath()).split("\t", -1);
		assertTrue(java.util.Arrays.equals(noise, Files.readAllBytes(decoded(v[5], v[4]).toPath())));
	}

	private File decoded(String name, String codec) throws Exception {
		File plain = Files.createTempFile("plain", ".bin").toFile();
		try (InputStream in = CipherProvider.decode(stripped(name), codec, "s3cret")) {
			Files.copy(in, plain.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		return plain;
	}

	@Test
	public void anUpdatedFileIsSentAsItsChangedBlocksUpToTheMaximumOfDeltas() throws Exception {
		byte[] content = new byte[3 * 1024 * 1024];
		new java.util.Random(2).nextBytes(content);
		File big = new File(source, "big.bin");
		Files.write(big.toPath(), content);
		backup();
		// Two adjacent bytes change. The delta must stay under 1/50 of 3,145,728 bytes, that is
		// under 62,914, and exactly one delta is listed.
		content[1_500_000] ^= 1;
		content[1_500_001] ^= 1;
		Files.write(big.toPath(), content);
		log.clear();
		backup();
		String[] v = index().getProperty(big.getPath()).split("\t", -1);
		assertTrue(log.toString(), !v[7].isEmpty() && !v[7].contains(","));
		File delta = new File(data, "alice/files/" + set.getId() + "/" + v[7]);
		assertTrue(delta.length() < content.length / 50);
		File rebuilt = Files.createTempFile("rebuilt", ".bin").toFile();
		new FileRebuilder(decoded(v[5], v[4]), decoded(v[7], v[4])).rebuildFile(rebuilt);
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(rebuilt.toPath())));

		// With at most one delta kept, the next change sends the full file again and v[7] is
		// empty.
		set.setMaxDeltaCount(1);
		content[2_000_000] ^= 1;
		Files.write(big.toPath(), content);
		backup();
		v = index().getProperty(big.getPath()).split("\t", -1);
		assertTrue(log.toString(), v[7].isEmpty());
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(decoded(v[5], v[4]).toPath())));
	}

	/** A decrypt's reporter that keeps its messages, and "decrypted" with each file decrypted. */
	private static ProgressReporter reporter(List<String> messages) {
		ProgressReporter reporter = new ProgressReporter();
		reporter.addListener(new DecryptEventAdapter() {
			public void doShowStatus(ActivityEvent e) {
				messages.add(e.toString());
			}

			public void doFileDecrypted(ActivityEvent e) {
				messages.add("decrypted " + e);
			}
		});
		return reporter;
	}

	private List<String> decrypt(File from, File to, String key, int overwrite, String typed) throws Exception {
		List<String> messages = new ArrayList<String>();
		ProgressReporter reporter = reporter(messages);
		InputStream console = System.in;
		// Answers to the overwrite questions are fed through System.in and restored afterwards.
		System.setIn(new java.io.ByteArrayInputStream(typed.getBytes()));
		try {
			new DecryptCommand(from, to, key, overwrite, reporter, "", ContextFactory.getContext().getHomeDir().getPath())
					.runDecrypt();
		} finally {
			System.setIn(console);
		}
		return messages;
	}

	@Test
	public void backupFilesDecryptToTheirOriginalsAndAnExistingFileIsAskedAbout() throws Exception {
		byte[] content = new byte[3 * 1024 * 1024];
		new java.util.Random(4).nextBytes(content);
		File big = new File(source, "big.bin"), small = new File(source, "sub/small.txt");
		small.getParentFile().mkdirs();
		Files.write(big.toPath(), content);
		Files.writeString(small.toPath(), "small");
		backup();
		content[2_000_000] ^= 1;
		Files.write(big.toPath(), content);
		big.setLastModified(1_700_000_000_000L);
		backup();

		File backupFiles = new File(data, "alice/files/" + set.getId()), out = Files.createTempDirectory("out").toFile();
		decrypt(backupFiles, out, "s3cret", 0, "");
		File bigOut = new File(out, big.getPath()), smallOut = new File(out, small.getPath());
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(bigOut.toPath())));
		assertEquals("small", Files.readString(smallOut.toPath()));
		assertEquals(1_700_000_000_000L, bigOut.lastModified());
		assertEquals(small.lastModified(), smallOut.lastModified());

		Files.writeString(smallOut.toPath(), "changed");
		// In mode 0, answering "3" keeps the existing file and answering "1" replaces it.
		decrypt(backupFiles, out, "s3cret", 0, "3\n");
		assertEquals("changed", Files.readString(smallOut.toPath()));
		decrypt(backupFiles, out, "s3cret", 0, "1\n");
		assertEquals("small", Files.readString(smallOut.toPath()));
		Files.writeString(smallOut.toPath(), "changed");
		// Mode 4 keeps the existing file without asking; mode 2 with a wrong key takes the key
		// typed.
		decrypt(backupFiles, out, "s3cret", 4, "");
		assertEquals("changed", Files.readString(smallOut.toPath()));
		decrypt(backupFiles, out, "wrong", 2, "s3cret\n");
		assertEquals("small", Files.readString(smallOut.toPath()));

		// An empty folder holds no backup file to decrypt.
		assertTrue(decrypt(Files.createTempDirectory("empty").toFile(), out, "s3cret", 2, "").contains("No backup file found"));
		File skipped = Files.createTempDirectory("skipped").toFile();
		// With a wrong key and empty answers, the file is skipped and nothing is written for it.
		assertTrue(decrypt(backupFiles, skipped, "wrong", 0, "\n\n")
				.contains("Skipped " + new File(skipped, big.getPath()).getAbsolutePath() + ": incorrect encryption key"));
		assertFalse(new File(skipped, big.getPath()).exists());

		File window = Files.createTempDirectory("window").toFile();
		List<String> messages = decryptInWindow(backupFiles, window, "wrong");
		assertTrue(messages.toString(), messages.contains("Skipped " + new File(window, big.getPath()).getAbsolutePath() + ": incorrect encryption key"));
		assertFalse(messages.toString(), messages.stream().anyMatch(m -> m.startsWith("decrypted")));
		assertFalse(new File(window, small.getPath()).exists());
		decryptInWindow(backupFiles, window, "s3cret");
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(window, big.getPath()).toPath())));
		assertEquals("small", Files.readString(new File(window, small.getPath()).toPath()));
	}

	@Test
	public void aLotusBackupSendsTheTickedDatabaseAndLeavesItInPlace() throws Exception {
		set.setType(NotesConst.TYPE);
		File mail = new File(source, "alice.nsf");
		Files.writeString(mail.toPath(), "mail");
		backup();
		assertEquals("mail", stored(mail.getPath()));
		assertTrue(mail.exists());
	}

	@Test
	public void aMySqlBackupSendsADumpOfEachTickedDatabase() throws Exception {
		set.setType(BackupSet.MYSQL);
		set.setDbServer("localhost");
		set.setDbUser("obm");
		set.setDbPassword("obm");
		String[] databases = { "obm_dump_a", "obm_dump_b", "obm_dump_c" };
		// Needs a database server on localhost with the obm login; the databases are dropped in
		// finally.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://localhost/", "obm", "obm");
				java.sql.Statement s = c.createStatement()) {
			for (String db : databases)
				s.execute("CREATE DATABASE IF NOT EXISTS " + db);
			s.execute("CREATE TABLE IF NOT EXISTS obm_dump_a.notes (text VARCHAR(20))");
			try {
				set.selectItem("MySQL/obm_dump_a");
				set.selectItem("MySQL/obm_dump_b");
				backup();
				assertTrue(stored("MySQL/obm_dump_a.sql").contains("CREATE TABLE `notes`"));
				assertTrue(index().containsKey("MySQL/obm_dump_b.sql"));
				assertFalse(index().containsKey("MySQL/obm_dump_c.sql"));
				// The dump is removed from the set's temporary folder once sent.
				assertFalse(new File(new File(set.getTempDir(), set.getId()), "obm_dump_a.sql").exists());
				File restored = Files.createTempDirectory("restored").toFile();
				restore("Current", restored, false);
				assertTrue(Files.readString(new File(restored, "MySQL/obm_dump_a.sql").toPath()).contains("CREATE TABLE `notes`"));
			} finally {
				for (String db : databases)
					s.execute("DROP DATABASE " + db);
			}
		}
	}

	/** The decrypt the Tools menu's dialog starts. */
	private List<String> decryptInWindow(File from, File to, String key) {
		List<String> messages = new ArrayList<String>();
		ProgressReporter reporter = reporter(messages);
		// The request names the backup folder's parent and the folder itself; no dialog is passed.
		DecryptRequest request = new DecryptRequest(ContextFactory.getContext(), from.getParent());
		request.setFileName(from.getName());
		new RestoreTask(ContextFactory.getContext(), request, key, to.getPath(), reporter, null).execute();
		return messages;
	}

	@Test
	public void withoutThePaidEditionAnOracleBackupSendsOnlyTheFilesSystemOwns() throws Exception {
		set.setType(BackupSet.ORACLE);
		set.setDirectory(source.getParent());
		set.setFileName(source.getName());
		set.setDbUser("system");
		set.setDbPassword("manager");
		Files.writeString(new File(source, "system01.dbf").toPath(), "system tablespace");
		new File(source, "data").mkdir();
		Files.writeString(new File(source, "data/users01.dbf").toPath(), "users tablespace");
		File oracle = new File(data, "oracle-server.properties");
		// The server stub is found through the oracle.server property. Only the file owned by
		// SYSTEM is sent in this edition.
		Files.writeString(oracle.toPath(), "user.system=manager\nowner.system01.dbf=SYSTEM\nowner.users01.dbf=SCOTT\n");
		System.setProperty("oracle.server", oracle.getPath());
		backup();
		assertEquals("system tablespace", stored("Oracle Database Server/system01.dbf"));
		assertFalse(index().containsKey("Oracle Database Server/data/users01.dbf"));
		assertTrue(log.toString(), log.contains("Oracle backup is not enabled: " + new File(source, "data/users01.dbf")));
		assertTrue(new File(source, "system01.dbf").exists() && new File(source, "data/users01.dbf").exists());

		// With a wrong password the walk lists only the root and the folder.
		set.setDbPassword("wrong");
		assertEquals("[Oracle Database Server, Oracle Database Server/data]", oracleWalk().toString());
		set.setDbPassword("manager");
		set.setDirectory(source.getPath());
		set.setFileName("system01.dbf");
		assertEquals("[Oracle Database Server, Oracle Database Server/system01.dbf]", oracleWalk().toString());
	}

	private List<String> oracleWalk() throws Exception {
		OracleDbFileTree walker = new OracleDbFileTree(LocalBrowseNode.createTree(Files.createTempDirectory("walk").toFile()),
				ContextFactory.getContext());
		List<String> paths = new ArrayList<String>();
		for (java.util.Iterator i = walker.buildTree(set, new BackupSetEvent()).getTree().entryIterator(); i.hasNext();)
			paths.add(((FileBase) i.next()).getPath());
		java.util.Collections.sort(paths);
		return paths;
	}

	private List<String> restore(String job, File to, boolean stopAfterFirst, String... chosen) {
		RestoreSetting setting = new RestoreSetting(ContextFactory.getContext());
		setting.setBackupSetId(set.getId());
		setting.setJobId(job);
		for (String path : chosen)
			(new File(path).isDirectory() ? setting.getSelectedSources() : setting.getSelectedFiles()).add(path);
		List<String> messages = new ArrayList<String>();
		JobResultHandler handler = new JobResultHandler();
		handler.addListener(new RestoreListenerAdapter() {
			public void doShowStatus(ActivityEvent e) {
				messages.add(e.toString());
			}

			public void doFileDownloaded(ActivityEvent e) {
				messages.add("restored " + e);
				if (stopAfterFirst)
					handler.stop("");
			}
		});
		new OnlineRestoreCmd(ContextFactory.getContext(), setting, to.getPath(), handler, null).run();
		return messages;
	}

	private JobList jobs() {
		RestoreSetting setting = new RestoreSetting(ContextFactory.getContext());
		setting.setBackupSetId(set.getId());
		return new AbstractJob(ContextFactory.getContext(), setting).getJobList();
	}

	@Test
	public void theServerRestoresTheLatestFilesOrThoseOfAnEarlierJob() throws Exception {
		// 70,000 bytes, with one byte changed between the two jobs.
		byte[] content = new byte[70_000];
		new java.util.Random(5).nextBytes(content);
		byte[] first = content.clone();
		File big = new File(source, "big.bin"), a = new File(source, "a.txt"), c = new File(source, "sub/c.txt");
		c.getParentFile().mkdirs();
		Files.write(big.toPath(), content);
		Files.writeString(a.toPath(), "alpha");
		Files.writeString(c.toPath(), "charlie");
		backup();
		content[30_000] ^= 1;
		Files.write(big.toPath(), content);
		Files.writeString(a.toPath(), "alpha, changed");
		c.delete();
		backup();

		File latest = Files.createTempDirectory("latest").toFile();
		List<String> messages = restore("Current", latest, false);
		assertTrue(messages.toString(), java.util.Arrays.equals(content, Files.readAllBytes(new File(latest, big.getPath()).toPath())));
		assertEquals("alpha, changed", Files.readString(new File(latest, a.getPath()).toPath()));
		assertTrue(messages.contains("Merging restored file"));
		assertFalse(new File(latest, c.getPath()).exists());
		assertEquals(a.lastModified(), new File(latest, a.getPath()).lastModified());
		assertTrue(restore("Current", latest, false).contains("Skipped " + new File(latest, a.getPath()) + ": it is the same as the backup"));

		// The job list is newest first: 0 is the last job, 1 the first.
		String firstJob = jobs().getJob(1).getJobId();
		String lastJob = jobs().getJob(0).getJobId();
		// While the set's lock file exists, the restore fails with an error.
		set.getBackupLockFile().getParentFile().mkdirs();
		set.getBackupLockFile().createNewFile();
		assertTrue(restore(lastJob, Files.createTempDirectory("running").toFile(), false)
				.contains("Error restoring backup set " + set.getName()));
		set.getBackupLockFile().delete();
		File earlier = Files.createTempDirectory("earlier").toFile();
		restore(firstJob, earlier, false);
		assertTrue(java.util.Arrays.equals(first, Files.readAllBytes(new File(earlier, big.getPath()).toPath())));
		assertEquals("alpha", Files.readString(new File(earlier, a.getPath()).toPath()));
		assertEquals("charlie", Files.readString(new File(earlier, c.getPath()).toPath()));

		File stopped = Files.createTempDirectory("stopped").toFile();
		messages = restore("Current", stopped, true);
		// Stopping after the first file restores exactly one and logs the interruption.
		assertEquals(messages.toString(), 1, messages.stream().filter(m -> m.startsWith("restored")).count());
		assertTrue(messages.contains("Interrupted by user"));

		File both = Files.createTempDirectory("both").toFile();
		// A chosen folder goes to the selected sources, a chosen file to the selected files.
		restore(firstJob, both, false, a.getPath(), c.getParent());
		assertEquals("alpha", Files.readString(new File(both, a.getPath()).toPath()));
		assertEquals("charlie", Files.readString(new File(both, c.getPath()).toPath()));

		// Restoring must still work with the local log folder gone.
		FileUtil.deleteAll(ContextFactory.getContext().getLogDir());
		File withoutLogs = Files.createTempDirectory("withoutLogs").toFile();
		restore("Current", withoutLogs, false);
		assertEquals("alpha, changed", Files.readString(new File(withoutLogs, a.getPath()).toPath()));

		File command = Files.createTempDirectory("command").toFile();
		RestoreCommand.main(new String[] { ContextFactory.getContext().getHomeDir().getPath(), set.getName(), command.getPath() });
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(command, big.getPath()).toPath())));
		assertEquals("alpha, changed", Files.readString(new File(command, a.getPath()).toPath()));

		// Two files that are there, with the answers piped: each question reads its own.
		Files.writeString(new File(command, a.getPath()).toPath(), "local");
		Files.writeString(new File(command, big.getPath()).toPath(), "local");
		InputStream console = System.in;
		// Two answers, one for each file already there; both replace the local copy.
		System.setIn(new java.io.ByteArrayInputStream("1\n1\n".getBytes()));
		try {
			RestoreCommand.main(new String[] { ContextFactory.getContext().getHomeDir().getPath(), set.getName(), command.getPath() });
		} finally {
			System.setIn(console);
		}
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(command, big.getPath()).toPath())));
		assertEquals("alpha, changed", Files.readString(new File(command, a.getPath()).toPath()));
	}

	@Test
	public void theRestoreCommandRefusesASetThatIsNotInTheProfile() throws Exception {
		// Saved so the separate process reads the profile from disk.
		Cache.save(true);
		String home = ContextFactory.getContext().getHomeDir().getPath();
		Process command = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "unnamed.RestoreCommand", home, "MySet",
				Files.createTempDirectory("restored").toString()).redirectErrorStream(true).start();
		String output = new String(command.getInputStream().readAllBytes());
		// A set missing from the profile makes the command exit with 1.
		assertEquals(output, 1, command.waitFor());
		assertTrue(output, output.contains("Backup set \"MySet\" is not in the profile of " + home));
	}
}
