/*
 * Checks that sets made and deleted through Cache survive a save and reload. A set deleted before
 * Cache.save stays gone, one deleted only in memory afterwards comes back, and each new set gets
 * its own name and id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CacheTest {

	@Test
	public void setsMadeAndDeletedThroughCacheAreReloadedFromTheProfile() throws Exception {
		String home = Files.createTempDirectory("home").toString();
		// An empty temporary home gives a profile with no sets.
		ContextFactory.loadContext(home);
		assertEquals(0, BackupSetRegistry.getBackupSets().size());

		Cache.newBackupSet(false, true);
		Cache.newMySqlSet(false, true);
		Cache.newOracleSet(false, true);
		List sets = new ArrayList(BackupSetRegistry.getBackupSets());
		BackupSet file = (BackupSet) sets.get(0), mysql = (BackupSet) sets.get(1), oracle = (BackupSet) sets.get(2);
		assertNotEquals(file.getName(), mysql.getName());
		assertNotEquals(file.getId(), mysql.getId());
		Cache.deleteBackupSet(mysql.getName());
		Cache.newBackupSet(false, true);
		// With the second created set deleted, the set just made is third, after the first and
		// third created.
		BackupSet second = (BackupSet) BackupSetRegistry.getBackupSets().get(2);
		assertNotEquals(oracle.getName(), second.getName());
		Cache.save(true);

		// Deleted after the last save and never saved, so reloading from home must bring it back
		// in its old place.
		Cache.deleteBackupSet(file.getName());
		ContextFactory.loadContext(home);
		List reloaded = BackupSetRegistry.getBackupSets();
		assertEquals(3, reloaded.size());
		String[] expected = { file.getId(), oracle.getId(), second.getId() };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((BackupSet) reloaded.get(i)).getId());
		assertEquals(BackupSet.FILE, BackupSetRegistry.getBackupSet(file.getId()).getType());
		assertEquals(BackupSet.ORACLE, BackupSetRegistry.getBackupSet(oracle.getId()).getType());
		assertEquals(oracle.getName(), BackupSetRegistry.getBackupSet(oracle.getId()).getName());
		assertNull(BackupSetRegistry.getBackupSet(mysql.getId()));
	}
}
