package unnamed;

/** One file could not be restored; the restore goes on with the next. */
public class FileRestoreException extends Exception {
	/**
	 * Checked, so callers handle it per file and go on.
	 */
	public FileRestoreException(String message) {
		super(message);
	}
}
