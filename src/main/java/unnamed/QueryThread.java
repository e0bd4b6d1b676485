/*
 * Runs an online restore of the panel's restore set off the UI thread, connecting an
 * ExchangeClient to the set's host and passing progress to the panel through a ProgressAdapter on
 * a new JobResultHandler.
 */
package unnamed;

class QueryThread extends Thread {
	private final RunnerPanel panel;

	QueryThread(RunnerPanel panel) {
		this.panel = panel;
	}

	public final void run() {
		this.panel.setControlsEnabled(false);
		String filter = "";
		// An unticked filter box means an empty filter.
		if (this.panel.useFilterCheckBox.isSelected())
			filter = this.panel.filterField.getText();
		this.panel.progressLog = new JobResultHandler();
		Context context = ContextFactory.getContext();
		ExchangeClient client = new ExchangeClient(this.panel.restoreSet.getHost(), ClientEnvironment.getDefault(), context);
		ProgressAdapter adapter = new ProgressAdapter(this.panel, client);

		this.panel.progressLog.addListener(adapter);
		try {
			if (client != null) {
				client.connect();
			}
			OnlineRestoreCmd restoreCmd = new OnlineRestoreCmd(context, this.panel.restoreSet,
					filter, this.panel.progressLog, this.panel);

			restoreCmd.run();
		} catch (Exception e) {
			e.printStackTrace();
			this.panel.progressLog.logMessage(e.getMessage());
		} finally {
			// Runs even after a failure: logs the done message, detaches the adapter and
			// re-enables the controls.
			this.panel.progressLog.logMessage(this.panel.doneMessage);
			this.panel.progressLog.removeListener(adapter);
			this.panel.progressLog = null;
			if (client != null)
				client.disconnect();
			this.panel.setControlsEnabled(true);
		}
	}
}
