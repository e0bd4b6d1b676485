package unnamed;

/**
 * A DeltaListener that does nothing; a listener overrides the events it handles.
 */
public class DeltaEventAdapter implements DeltaListener {
	/**
	 * Each method is empty, so any event that is not overridden is dropped.
	 */
	public void doError(ActivityEvent event) {
	}

	public void onDownloadDeltaStart(ActivityEvent event) {
	}

	public void onDownloadDeltaEnd(ActivityEvent event) {
	}

	public void onGenerateDeltaPercent(ActivityEvent event) {
	}
}
