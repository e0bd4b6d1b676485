package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the help files (*.chm) of the program's bin folder.
 */
class HelpFileFilter implements FileFilter {
	private final BackupManagerFrame owner;

	HelpFileFilter(BackupManagerFrame owner) {
		this.owner = owner;
	}

	public final boolean accept(File file) {
		// Case is ignored, so "Help.CHM" is accepted; folders never are.
		return file.isFile() && file.getName().toLowerCase().endsWith(".chm");
	}
}
