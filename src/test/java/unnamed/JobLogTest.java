/*
 * Checks BackupJobLogger end to end: lines logged between startLogger and stop come back with
 * their type tags, filtered and paged. A logger stopped right after it starts must end, 500 times
 * within the timeout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JobLogTest {

	private static List<String> read(BackupJobLogger logger, int from, int limit, String filter, int[] total)
			throws Exception {
		List entries = new ArrayList();
		// readLogs adds up to limit entries starting at from, and returns how many lines match the
		// filter in all.
		total[0] = logger.readLogs(entries, from, limit, filter);
		List<String> texts = new ArrayList<String>();
		for (Object o : entries)
			texts.add(((LogEntry) o).type + " " + ((LogEntry) o).message);
		return texts;
	}

	@Test
	public void linesLoggedAreReadBackByType() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		Context context = new Context(home.getPath());
		BackupJobLogger logger = new BackupJobLogger("Set-1", "2026-12-12-10-00-00", context);
		logger.startLogger();
		logger.logInfo("Start running backup");
		logger.logWarn("File skipped:\nlocked");
		logger.logError("Access denied");
		logger.logInfo("Backup completed");
		logger.stop();

		assertEquals(List.of("2026-12-12-10-00-00"), BackupJobLogger.listLogNames("Set-1", context));
		int[] total = new int[1];
		// The warning's line break is read back as a space, so each entry is one line.
		assertEquals(List.of("[info] Start running backup", "[warn] File skipped: locked",
				"[erro] Access denied", "[info] Backup completed"), read(logger, 0, 10, null, total));
		assertEquals(4, total[0]);
		assertEquals(List.of("[info] Backup completed"), read(logger, 1, 10, "[info]", total));
		assertEquals(2, total[0]);
		assertEquals(List.of("[erro] Access denied"), read(logger, 0, 10, "[erro]", total));
		// An empty filter matches every line like null: total stays 4 while limit 1 keeps only the
		// first.
		assertEquals(List.of("[info] Start running backup"), read(logger, 0, 1, "", total));
		assertEquals(4, total[0]);
	}

	@Test(timeout = 20000)
	public void loggerStoppedRightAfterItStartsEnds() throws Exception {
		Context context = new Context(Files.createTempDirectory("home").toString());
		for (int i = 0; i < 500; i++) {
			BackupJobLogger logger = new BackupJobLogger("Set-1", "job" + i, context);
			logger.startLogger();
			logger.stop();
		}
	}
}
