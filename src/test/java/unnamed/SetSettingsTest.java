/*
 * Covers per-set settings: how PathUtil filters decide inclusion, how WeeklySchedule keeps days
 * and times, and that settings survive a profile save and reload. It also checks that the delta
 * and extra-backup panels write what is typed and ticked into the BackupSet, driven through their
 * listeners without a window.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SetSettingsTest {

	/**
	 * Sets every field of a filter, and the name is only a label.
	 */
	private static PathUtil filter(String top, String type, boolean include, boolean reverse, boolean files,
			boolean dirs, String... patterns) {
		PathUtil f = new PathUtil();
		f.setName(top + " " + type);
		f.setTopDirectory(top);
		f.setPatternType(type);
		f.setIncludeMode(include);
		f.setReverseOthers(reverse);
		f.setApplyToFile(files);
		f.setApplyToDirectory(dirs);
		f.setPatterns(new ArrayList(Arrays.asList(patterns)));
		return f;
	}

	@Test
	public void filtersDecideInOrderUnderTheirTopDirectory() {
		BackupSet set = new BackupSet();
		set.getFilters().add(filter("/data", PathUtil.END_WITH, false, false, true, false, ".tmp", ".bak"));
		set.getFilters().add(filter("/docs/", PathUtil.START_WITH, true, true, true, false, "report"));
		set.getFilters().add(filter("/src", PathUtil.REGULAR_EXPRESSION, false, false, true, true, "build|.*\\.o"));
		set.getFilters().add(filter("/data", PathUtil.CONTAIN, true, true, true, false, "keep"));

		// A .tmp file under /data is excluded by the first filter, yet kept as a folder because
		// both /data filters apply to files only.
		assertFalse(set.isIncluded("/data/a/x.tmp", false));
		assertTrue(set.isIncluded("/data/a/x.tmp", true));
		// The fourth filter includes names containing keep and, with reverse on, excludes other
		// files under /data.
		assertTrue(set.isIncluded("/data/keep.txt", false));
		assertFalse(set.isIncluded("/data/other.txt", false));
		// /database only shares letters with /data and is not under it, so no filter applies.
		assertTrue(set.isIncluded("/database/x.tmp", false));
		// report is matched against the name below /docs/, not the full path; reverse excludes
		// notes.pdf, and folders are left alone.
		assertTrue(set.isIncluded("/docs/report-2026.pdf", false));
		assertFalse(set.isIncluded("/docs/notes.pdf", false));
		assertTrue(set.isIncluded("/docs/archive", true));
		// The expression covers folders and files: build and main.o are excluded, and main.c is
		// kept.
		assertFalse(set.isIncluded("/src/build", true));
		assertFalse(set.isIncluded("/src/lib/main.o", false));
		assertTrue(set.isIncluded("/src/main.c", false));
		assertTrue(set.isIncluded("/elsewhere/x.tmp", false));
	}

	@Test
	public void scheduleDaysAndTimes() {
		// The seven booleans are the starting day flags from index 0, and the strings are hour,
		// minute and duration.
		WeeklySchedule schedule = new WeeklySchedule("key", false, true, true, true, true, true, false, "7", "5", "-1");
		schedule.enableDay(0);
		schedule.disableDay(3);
		// Day 7 is past the seven flags and changes nothing, so enabling 0 and disabling 3 turns
		// F,T,T,T,T,T,F into the array below.
		schedule.enableDay(7);
		assertArrayEquals(new boolean[] { true, true, true, false, true, true, false }, schedule.getDayFlags());
		assertFalse(schedule.isDayEnabled(9));
		assertEquals("WEEKLY", schedule.getFrequency());
		assertEquals("07:05", schedule.getTime());
		assertEquals(-1, schedule.getTimeSpec().getDuration());
	}

	@Test
	public void settingsOfASetComeBackFromTheProfile() throws Exception {
		String home = Files.createTempDirectory("home").toString();
		ContextFactory.loadContext(home);
		// One plain set in a fresh profile; everything set on it below must come back after
		// reloading from home.
		Cache.newBackupSet(false, false);
		BackupSet set = (BackupSet) BackupSetRegistry.getBackupSets().get(0);
		set.getFilters().add(filter("/data", PathUtil.END_WITH, false, false, true, false, ".tmp"));
		CmdItem command = new CmdItem();
		command.setName("Dump");
		command.setCommand("pg_dump db > /tmp/db.sql");
		command.setWorkingDirectory("/tmp");
		set.getPreCommands().add(command);
		set.getEncryptionKey().setKey("secret");
		WeeklySchedule schedule = new WeeklySchedule("WEEKLY-1", false, true, false, true, false, true, false, "22", "30",
				"-1", "Nightly");
		set.getSchedules().add(schedule);
		ContextFactory.getContext().setServer("localhost:8080");
		Cache.save(true);

		ContextFactory.loadContext(home);
		assertEquals("localhost:8080", ContextFactory.getContext().getServer());
		BackupSet loaded = (BackupSet) BackupSetRegistry.getBackupSets().get(0);
		assertFalse(loaded.isIncluded("/data/x.tmp", false));
		assertEquals("pg_dump db > /tmp/db.sql", ((CmdItem) loaded.getPreCommands().get(0)).getCommand());
		assertEquals("/tmp", ((CmdItem) loaded.getPreCommands().get(0)).getWorkingDirectory());
		assertEquals(0, loaded.getPostCommands().size());
		assertEquals("secret", loaded.getEncryptionKey().getKey());
		WeeklySchedule back = (WeeklySchedule) loaded.getSchedules().get(0);
		assertEquals("Nightly", back.getName());
		assertArrayEquals(schedule.getDayFlags(), back.getDayFlags());
		assertEquals("22:30", back.getTime());
	}

	/**
	 * Collects components of a type depth-first in layout order, so the tests pick fields and
	 * boxes by position.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	/** The In-File Delta and Extra Backup nodes keep what is typed and ticked in the set. */
	@Test
	public void theDeltaAndExtraBackupPanelsKeepTheirSettingsInTheSet() throws Exception {
		BackupSet set = new BackupSet();
		Container delta = new DeltaSettingsPanel(set);
		List<JTextField> fields = find(delta, JTextField.class);
		KeyEvent letter = new KeyEvent(fields.get(0), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
		fields.get(0).getKeyListeners()[0].keyTyped(letter);
		// The letter is consumed by the field's key listener, so it never reaches the text.
		assertTrue(letter.isConsumed());
		fields.get(0).setText("1000");
		fields.get(1).setText("");
		fields.get(1).getKeyListeners()[0].keyTyped(new KeyEvent(fields.get(1), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\b'));
		// Runs after events already queued on the Swing event thread, so work the listeners posted
		// there is done before the checks.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(1000, set.getMinDeltaFileSize());
		assertEquals(100, set.getMaxDeltaCount());
		// The combo box's second entry is delta type D, and unticking the first check box turns
		// delta off.
		find(delta, JComboBox.class).get(0).setSelectedIndex(1);
		assertEquals("D", set.getDeltaType());
		find(delta, JCheckBox.class).get(0).setSelected(false);
		assertFalse(set.isDeltaEnabled());

		Container copy = new PathSettingsPanel(set);
		JTextField path = find(copy, JTextField.class).get(0);
		path.setText("/backup/copy");
		// The root path is checked after this key release, the event the field's listener is
		// given.
		path.getKeyListeners()[0].keyReleased(new KeyEvent(path, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_Y, 'y'));
		find(copy, JCheckBox.class).get(0).setSelected(true);
		assertEquals("/backup/copy", set.getExtraLocalSettings().getRootPath());
		assertTrue(set.getExtraLocalSettings().isEnabled());
	}
}
