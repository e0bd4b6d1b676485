package unnamed;

import java.awt.Frame;
import java.awt.Image;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * The program's context and its main window.
 */
public class ContextFactory {
	/**
	 * Null until the main window is assigned; getMainWindow returns it as it is.
	 */
	static BackupManagerFrame mainFrame;
	private static Context context;

	/** Opens the context of the home folder and loads the user's profile. */
	public static void loadContext(String homePath) throws IOException {
		// The new context replaces the old one before its profile loads, so it stays in place even
		// if loadProfile throws.
		context = new Context(homePath);
		context.loadProfile();
	}

	public static Context getContext() {
		return context;
	}

	public static String getProductName() {
		return "Online Backup Manager";
	}

	public static String getTitle(boolean main) {
		return getProductName();
	}

	public static Image getIconImage(boolean main) {
		return new ImageIcon(ContextFactory.class.getResource("/image/ctrlBackup.gif")).getImage();
	}

	public static Frame getMainWindow() {
		return mainFrame;
	}
}
