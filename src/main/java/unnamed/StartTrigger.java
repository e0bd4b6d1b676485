package unnamed;

import javax.swing.SwingUtilities;

/**
 * Runs the decrypt dialog's decrypt: the set's backup files, with the key typed, to the original
 * place or the folder chosen. The dialog's controls are off while it runs.
 */
class StartTrigger extends Thread {
	private final DecryptDialog dialog;

	StartTrigger(DecryptDialog dialog) {
		this.dialog = dialog;
	}

	private void show(Runnable change) {
		SwingUtilities.invokeLater(change);
	}

	public void run() {
		show(() -> dialog.setDestinationEnabled(false));
		String destination = dialog.customLocationRadio.isSelected() ? dialog.pathField.getText() : "";
		long start = System.currentTimeMillis();
		// The dialog's rows are total time, current file and saving to, beside these labels.
		ProgressReporter reporter = new ProgressReporter();
		reporter.addListener(new DecryptEventAdapter() {
			public void doStartDecrypt(ActivityEvent e) {
				show(() -> dialog.setStatus(e.toString()));
			}

			public void doStopDecrypt(ActivityEvent e) {
				long seconds = (System.currentTimeMillis() - start) / 1000;
				show(() -> {
					dialog.setStatus(e.toString());
					dialog.currentFileValue.setText(seconds + " " + dialog.secondText);
				});
			}

			public void doShowStatus(ActivityEvent e) {
				show(() -> dialog.setStatus(e.toString()));
			}

			public void doSetCurrentFilename(ActivityEvent e) {
				show(() -> dialog.savedToLabel.setText(e.toString()));
			}

			public void doSetSaveTo(ActivityEvent e) {
				show(() -> dialog.totalLabel.setText(e.toString()));
			}

			public void doFileDecrypted(ActivityEvent e) {
				if (e.getData() instanceof String[])
					show(() -> dialog.resultTable.addRow((String[]) e.getData()));
			}
		});
		dialog.statusReporter = reporter;
		try {
			new RestoreTask(ContextFactory.getContext(), dialog.backupSet, new String(dialog.passwordField.getPassword()),
					destination, reporter, dialog).execute();
		} finally {
			dialog.statusReporter = null;
			show(() -> dialog.setDestinationEnabled(true));
		}
	}
}
