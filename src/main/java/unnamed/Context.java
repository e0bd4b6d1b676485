package unnamed;

import java.io.File;

/**
 * The user's home folder of the program and the folders under it.
 */
public class Context {
	private final File homeDir;

	public Context(String homePath) {
		this.homeDir = new File(homePath);
	}

	/** The job logs, a folder per backup set. */
	public File getLogDir() {
		return new File(homeDir, "log");
	}
}
