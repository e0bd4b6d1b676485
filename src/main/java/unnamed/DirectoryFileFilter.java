package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Shows folders, to find the way, and .ini files, to choose. */
class DirectoryFileFilter extends FileFilter {
	public boolean accept(File file) {
		// The extension test ignores case, so NOTES.INI is offered as well.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".ini");
	}

	public String getDescription() {
		return "*.ini";
	}
}
