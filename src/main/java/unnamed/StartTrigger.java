package unnamed;

import javax.swing.SwingUtilities;

/**
 * Runs the decrypt dialog's decrypt: the set's backup files, with the key typed, to the original
 * place or the folder chosen. The dialog's controls are off while it runs.
 */
class StartTrigger extends Thread {
	private final DecryptDialog dialog;
	private long start;
	/** When the decrypt ended; 0 while it runs. */
	private volatile long endTime;
	/** The size of the current file, the bytes of it written, and the bytes of all files written. */
	private long fileSize, fileDone;
	private volatile long totalDone;

	StartTrigger(DecryptDialog dialog) {
		this.dialog = dialog;
	}

	/** Shows the time the decrypt has taken so far, or took, and its speed. */
	final void refresh() {
		long millis = (endTime == 0 ? System.currentTimeMillis() : endTime) - start;
		// Bytes per second over the whole run: 5,000,000 bytes in 2,500 ms gives 2,000,000. It is
		// 0 before any time has passed.
		long speed = millis <= 0 ? 0 : totalDone * 1000 / millis;
		// Label changes go through the Swing event thread, as every dialog update in this class
		// does.
		show(() -> {
			dialog.totalLabel.setText(millis / 1000 + " " + dialog.secondText);
			dialog.downloadSpeedLabel.setText(ByteUtil.formatSize(speed) + "/s");
		});
	}

	static final void setEndTime(StartTrigger trigger, long time) {
		trigger.endTime = time;
	}

	static final long getEndTime(StartTrigger trigger) {
		return trigger.endTime;
	}

	static final DecryptDialog getOwner(StartTrigger trigger) {
		return trigger.dialog;
	}

	private void show(Runnable change) {
		SwingUtilities.invokeLater(change);
	}

	public void run() {
		show(() -> dialog.setDestinationEnabled(false));
		// An empty destination decrypts to the original place.
		String destination = dialog.customLocationRadio.isSelected() ? dialog.pathField.getText() : "";
		start = System.currentTimeMillis();
		Thread timer = new Thread(new PollingRunnable(this));
		timer.start();
		ProgressReporter reporter = new ProgressReporter();
		reporter.addListener(new DecryptEventAdapter() {
			public void doStartDecrypt(ActivityEvent e) {
				show(() -> dialog.setStatus(e.toString()));
			}

			public void doStopDecrypt(ActivityEvent e) {
				show(() -> dialog.setStatus(e.toString()));
			}

			public void doShowStatus(ActivityEvent e) {
				show(() -> dialog.setStatus(e.toString()));
			}

			public void doSetCurrentFilename(ActivityEvent e) {
				show(() -> dialog.currentFileValue.setText(e.toString()));
			}

			public void doSetSaveTo(ActivityEvent e) {
				show(() -> dialog.savedToLabel.setText(e.toString()));
			}

			public void doSetCurrentFileSize(ActivityEvent e) {
				fileSize = ((Long) e.getData()).longValue();
				// A new file restarts the per-file count that progress deltas are taken from.
				fileDone = 0;
				show(() -> dialog.progressBar.setValue(0));
			}

			/** The bytes of the current file written: the bar shows their share of its size. */
			public void doSetCurrentProgress(ActivityEvent e) {
				long done = ((Long) e.getData()).longValue();
				// A count lower than the last one means the file started over, so it is counted
				// whole. From 400 to 1,000 adds 600; from 1,000 to 200 adds 200.
				totalDone += done >= fileDone ? done - fileDone : done;
				fileDone = done;
				// A file of size 0 shows as full. Otherwise the share is capped at 100: 750 of
				// 1,000 bytes gives 75.
				int percent = fileSize <= 0 ? 100 : (int) Math.min(100, done * 100 / fileSize);
				show(() -> dialog.progressBar.setValue(percent));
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
			// Until the timer has seen the end: it starts by clearing the end time.
			try {
				while (timer.isAlive()) {
					setEndTime(this, System.currentTimeMillis());
					timer.join(1000);
				}
			} catch (InterruptedException e) {
			}
			// Cleared only after the task has returned and the timer has ended.
			dialog.statusReporter = null;
			show(() -> dialog.setDestinationEnabled(true));
		}
	}
}
