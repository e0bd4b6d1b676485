package unnamed;

import java.util.EventListener;

/**
 * Hears a restore from the server: its start and end, its totals, the current file and its
 * messages.
 */
public interface RestoreListener extends EventListener {
	void doStartRestore(ActivityEvent event);

	void doStopRestore(ActivityEvent event);

	void doFileDownloaded(ActivityEvent event);

	void doSetTotalSize(ActivityEvent event);

	void doSetTotalFileNo(ActivityEvent event);

	void doSetTotalDownloadSize(ActivityEvent event);

	void doSetCurrentFileSize(ActivityEvent event);

	void doSetCurrentFilename(ActivityEvent event);

	void doSetCurrentFileNo(ActivityEvent event);

	void doSetCurrentDownloadSize(ActivityEvent event);

	void doSetSaveTo(ActivityEvent event);

	void doShowStatus(ActivityEvent event);

	void notifyEvent(ActivityEvent event);
}
