/*
 * Starts a BackupServer before each test and stops it after. Its temporary data folder holds one
 * user with a quota, one set named Documents with id 17, a last-backup time and a four-byte file,
 * and HttpPostClient and Context are checked against it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.BackupServer;

public class ServerTest {
	private BackupServer server;
	private File data;

	@Before
	public void start() throws Exception {
		data = Files.createTempDirectory("obs").toFile();
		Files.writeString(new File(data, "users.properties").toPath(), "alice=secret\nalice.quota=5000\n");
		new File(data, "alice/sets").mkdirs();
		Files.writeString(new File(data, "alice/sets/17.properties").toPath(), "name=Documents\nid=17\n");
		Files.writeString(new File(data, "alice/account.properties").toPath(), "lastBackup=1700000000000\n");
		new File(data, "alice/files/17").mkdirs();
		Files.writeString(new File(data, "alice/files/17/a.txt").toPath(), "1234");
		// Built with port 0, and the tests ask getPort for the port to use.
		server = new BackupServer(0, data);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void formPostedThroughHttpPostClientIsAnswered() throws Exception {
		HashMap form = new HashMap();
		form.put("LOGIN_NAME", "alice");
		form.put("PASSWORD", "secret & more");
		try (InputStream in = new HttpPostClient().postForm("localhost", Integer.toString(server.getPort()),
				"/obs/user/getUserInfo.do", form)) {
			// The password differs from the stored one, so the server answers with its error
			// reply, read as UTF-8.
			assertEquals("<Reply><Err>Invalid login name or password</Err></Reply>", new String(in.readAllBytes(), "UTF-8"));
		}
	}

	@Test
	public void accountAndSetsComeFromTheServerAndAWrongPasswordIsRefused() throws Exception {
		Context context = new Context(Files.createTempDirectory("home").toString());
		context.setServer("localhost:" + server.getPort());
		context.setLoginName("alice");
		context.setPassword("secret");
		assertNull(context.refresh());
		assertEquals(5000, context.getJobInfo().getTotalQuota());
		// Used quota is 4, the size of a.txt.
		assertEquals(4, context.getJobInfo().getUsedQuota());
		assertEquals(1700000000000L, context.getJobInfo().getLastBackupTime().getTime());
		assertEquals("17", context.getRemoteFile().findSet("Documents"));
		assertNull(context.getRemoteFile().findSet("Photos"));

		context.setPassword("wrong");
		// A refused login returns the server's message and clears both the account info and the
		// remote file.
		assertEquals("Invalid login name or password", context.refresh());
		assertNull(context.getJobInfo());
		assertNull(context.getRemoteFile());

		context.setServer("");
		// With no server set, refresh returns null, as it does on success.
		assertNull(context.refresh());
	}
}
