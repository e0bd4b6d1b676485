package unnamed;

/** Stops a decrypt's restorer when a stop is asked for on its progress. */
class ProgressListener extends DecryptEventAdapter {
	private final DecryptBase restorer;

	ProgressListener(DecryptBase restorer, VersionDateComparator marker) {
		this.restorer = restorer;
	}

	public void doStopDecrypt(ActivityEvent e) {
		// Every doStopDecrypt cancels the restorer, including the one logFinish sends.
		restorer.cancel();
	}
}
