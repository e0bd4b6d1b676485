package unnamed;

import java.io.InputStream;

class RemoteFileDownloader
		implements Runnable {
	private final DownloadJob job;

	RemoteFileDownloader(DownloadJob job) {
		this.job = job;
	}

	public final void run() {
		DownloadJob.getListener(this.job).fireLogInfoEvent(DownloadJob.getResources(this.job).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

		// Up to 72 attempts with a 5-minute sleep after each failure, about 6 hours in total. The
		// first success returns; when all fail, a system interrupt is raised.
		for (int i = 0; i < 72L; i++)
			try {
				RemoteFile remoteFile = DownloadJob.getServerInfo(this.job).getRemoteFile();
				String address = remoteFile.getAddress();
				String connectionMode = remoteFile.getConnectionMode();

				FileDownloader downloader = new FileDownloader(address, connectionMode, DownloadJob.getBackupSet(this.job).getId(), DownloadJob.getCredentials(this.job), DownloadJob.getSettings(this.job).getProxy(), DownloadJob.getServerInfo(this.job));

				InputStream inputStream = downloader.openStream();
				InputStream listStream = new ResponseInputStream(inputStream);
				try {
					DownloadJob.getFileList(this.job).load(listStream);
				} finally {
					listStream.close();
				}
				DownloadJob.getListener(this.job).fireLogInfoEvent(DownloadJob.getResources(this.job).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
				return;
			} catch (Exception e) {
				// The exception message is used as a resource key for the warning text.
				DownloadJob.getListener(this.job).fireLogWarnEvent(DownloadJob.getResources(this.job).getString(e.getMessage()));
				DownloadJob.getListener(this.job).fireLogServerWarnEvent(DownloadJob.getResources(this.job).getString(e.getMessage()));

				DownloadJob.getSleeper(this.job).sleep(300000L);
			}
		DownloadJob.getListener(this.job).fireInterruptedBySystemEvent("Cannot get remote file list");
	}
}
