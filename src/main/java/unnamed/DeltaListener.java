package unnamed;

import java.util.EventListener;

/**
 * Events of making a file's delta: an error, the download of its last checksum and the progress.
 */
public interface DeltaListener extends EventListener {
	void doError(ActivityEvent event);

	/**
	 * DeltaEventAdapter leaves each of these empty; extend it to handle only some.
	 */
	void onDownloadDeltaStart(ActivityEvent event);

	void onDownloadDeltaEnd(ActivityEvent event);

	void onGenerateDeltaPercent(ActivityEvent event);
}
