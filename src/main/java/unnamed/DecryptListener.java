/*
 * Callbacks over a decrypt's life, each taking an ActivityEvent: start and stop, each file done,
 * and the counts, sizes, names, destination and status text shown along the way.
 */
package unnamed;

/** Hears the progress of a decrypt. */
public interface DecryptListener extends java.util.EventListener {
	void doStartDecrypt(ActivityEvent e);

	void doStopDecrypt(ActivityEvent e);

	void doFileDecrypted(ActivityEvent e);

	void doSetTotalFileCount(ActivityEvent e);

	void doSetCurrentFilename(ActivityEvent e);

	void doSetCurrentProgress(ActivityEvent e);

	void doSetCurrentFileSize(ActivityEvent e);

	void doSetTotalSize(ActivityEvent e);

	void doSetSaveTo(ActivityEvent e);

	void doShowStatus(ActivityEvent e);
}
