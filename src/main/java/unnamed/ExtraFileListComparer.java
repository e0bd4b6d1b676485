package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * Compares the extra local copy with the set's files, into lists of their own.
 */
public class ExtraFileListComparer extends FileListComparer {
	public ExtraFileListComparer(BackupSet fileSource, BackupSetEvent eventSource, boolean timebased)
			throws BackupException {
		super(fileSource, eventSource, timebased);
	}

	public String newFileListName() {
		// Each name carries the Extra prefix, keeping these lists apart from the set's own.
		return "ExtraNewFileList";
	}

	public String updatedFileListName() {
		return "ExtraUpdatedFileList";
	}

	public String deletedFileListName() {
		return "ExtraDeletedFileList";
	}

	public String movedFileListName() {
		return "ExtraMovedFileList";
	}

	public String unchangedFileListName() {
		return "ExtraUnchangedFileList";
	}
}
