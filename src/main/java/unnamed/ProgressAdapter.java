package unnamed;

import javax.swing.SwingUtilities;

/** Shows a running restore in its window: the messages and the file being restored. */
class ProgressAdapter extends RestoreListenerAdapter {
	private final RunnerPanel panel;

	ProgressAdapter(RunnerPanel panel, ExchangeClient client) {
		this.panel = panel;
	}

	public void doStartRestore(ActivityEvent event) {
		panel.log(event.toString());
	}

	public void doShowStatus(ActivityEvent event) {
		panel.log(event.toString());
	}

	public void doFileDownloaded(ActivityEvent event) {
		panel.log(event.toString());
	}

	public void doSetSaveTo(ActivityEvent event) {
		// Swing components must be changed on the event dispatch thread, hence invokeLater.
		SwingUtilities.invokeLater(() -> panel.currentLabel.setText(event.toString()));
	}
}
