/*
 * Holds every window passed to register in one static list, and nothing here removes them.
 */
package unnamed;

import java.awt.Window;
import java.util.ArrayList;

/**
 * The program's open top-level windows.
 */
public class WindowRegistry {
	private static final ArrayList windows = new ArrayList();

	public static void register(Window window) {
		windows.add(window);
	}
}
