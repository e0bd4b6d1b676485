/*
 * Checks that opening the new-set menu of BackupManagerFrame leaves the system state item disabled
 * when the platform flags were read as on Windows XP.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

public class WindowTest {

	/** Run in a class loader of its own, whose platform flags were read as on Windows XP. */
	public static class OnWindowsXP {
		public static void newMenuOpens() throws Exception {
			assertTrue(SystemFlags.allowSysStateB);
			ContextFactory.loadContext(Files.createTempDirectory("home").toString());
			BackupManagerFrame frame = new BackupManagerFrame();
			try {
				frame.newSetMenu.setSelected(true);
				assertFalse(frame.sysStateSetItem.isEnabled());
			} finally {
				frame.dispose();
			}
		}
	}

	@Test
	public void theFreeEditionKeepsSystemStateDisabledWhenTheNewMenuOpens() throws Throwable {
		String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++)
			urls[i] = new File(path[i]).toURI().toURL();
		// With the platform loader as parent, this loader loads the project's classes anew, so
		// SystemFlags starts fresh here.
		try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
			String osName = System.getProperty("os.name");
			// os.name is changed only while SystemFlags initialises in the new loader, then
			// restored for the rest of the JVM.
			System.setProperty("os.name", "Windows XP");
			try {
				Class.forName(SystemFlags.class.getName(), true, loader);
			} finally {
				System.setProperty("os.name", osName);
			}
			// Running through the new loader makes the check see those flags; a failure is
			// unwrapped from the reflection wrapper.
			loader.loadClass(OnWindowsXP.class.getName()).getMethod("newMenuOpens").invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
