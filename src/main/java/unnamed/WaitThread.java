/*
 * Starts a worker, waits for it to finish, then blanks the progress dialog's status and marks it
 * done.
 */
package unnamed;

class WaitThread extends Thread {
	private final Thread worker;
	private final ProgressDialog dialog;

	WaitThread(ProgressDialog dialog, Thread worker) {
		this.dialog = dialog;
		this.worker = worker;
	}

	public final void run() {
		try {
			this.worker.start();
			this.worker.join();
			this.dialog.statusLabel.setText(" ");
			this.dialog.setDone(true);
		} catch (Exception e) {
		}
	}
}
