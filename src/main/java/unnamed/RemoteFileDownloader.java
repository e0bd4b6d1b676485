/*
 * Loads a backup set's remote file list into the job's remote tree, retrying after any failure.
 * Each attempt opens a RemoteFileRequest built from the set's id, the set's name and the job's
 * context; a success logs completion and returns.
 */
package unnamed;

import java.io.InputStream;

class RemoteFileDownloader
		implements Runnable {
	private final BackupSetCmd job;

	RemoteFileDownloader(BackupSetCmd job) {
		this.job = job;
	}

	public final void run() {
		BackupSetCmd.getEvent(this.job).fireLogInfoEvent(BackupSetCmd.getResources(this.job).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

		// There are up to 72 attempts, and each failure is followed by a five-minute wait on the
		// job's timer, so about six hours pass before the job is interrupted by the system.
		for (int i = 0; i < 72L; i++)
			try {
				BackupSet remoteFile = BackupSetCmd.getBackupSet(this.job);
				String address = remoteFile.getId();
				String connectionMode = remoteFile.getName();

				RemoteFileRequest downloader = new RemoteFileRequest(address, connectionMode, BackupSetCmd.getContext(this.job));

				InputStream inputStream = downloader.openStream();
				InputStream listStream = new ReadStream(inputStream);
				try {
					BackupSetCmd.getRemoteTree(this.job).load(listStream);
				} finally {
					listStream.close();
				}
				BackupSetCmd.getEvent(this.job).fireLogInfoEvent(BackupSetCmd.getResources(this.job).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
				return;
			} catch (Exception e) {
				// The exception message serves as the resource key for both warnings.
				BackupSetCmd.getEvent(this.job).fireLogWarnEvent(BackupSetCmd.getResources(this.job).getString(e.getMessage()));
				BackupSetCmd.getEvent(this.job).fireLogServerWarnEvent(BackupSetCmd.getResources(this.job).getString(e.getMessage()));

				BackupSetCmd.getWaitTimer(this.job).sleep(300000L);
			}
		BackupSetCmd.getEvent(this.job).fireInterruptedBySystemEvent("Cannot get remote file list");
	}
}
