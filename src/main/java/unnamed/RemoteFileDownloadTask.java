package unnamed;

import java.io.InputStream;

/**
 * Downloads the remote file list and loads it, retrying after a wait when it fails.
 */
class RemoteFileDownloadTask implements Runnable
{
	private final BackupController owner;
	
	RemoteFileDownloadTask(BackupController owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		BackupController.getEventDispatcher(owner).fireLogInfoEvent(BackupController.getMessageResource(owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

		// up to 72 attempts
		for (int i = 0; i < 72; i++)
		{
			// Any exception from reading the file info, opening the stream or loading the list
			// counts as a failed attempt. Only a complete load ends the loop early.
			try
			{
				RemoteFile remoteFile = BackupController.getRemoteManager(owner).getRemoteFileInfo();
				String remoteFileId = remoteFile.getId();
				String remoteFileName = remoteFile.getName();
				RemoteFileRequest request = new RemoteFileRequest(remoteFileId, remoteFileName, BackupController.getConnectionSettings(owner).getHost(), BackupController.getConnection(owner), BackupController.getUser(owner).getLoginName(), BackupController.getRemoteManager(owner));
				InputStream httpIn = request.openStream();

				InputStream psIn = new ReadStream(httpIn);
				try
				{
					BackupController.getRemoteFileList(owner).load(psIn);
				}
				finally
				{
					// Closed in finally, so a failed load does not leave the stream open before
					// the retry.
					psIn.close();
				}

				BackupController.getEventDispatcher(owner).fireLogInfoEvent(BackupController.getMessageResource(owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
				return; // download process completed
			}
			catch (Exception e)
			{
				BackupController.getEventDispatcher(owner).fireLogWarnEvent(BackupController.getMessageResource(owner).getString(e.getMessage()));
				BackupController.getEventDispatcher(owner).fireLogServerWarnEvent(BackupController.getMessageResource(owner).getString(e.getMessage()));
				// wait five minutes before the next attempt
				BackupController.getSleeper(owner).sleep(300000L);
			}
		}

		// Reached only after all 72 attempts fail. The wait also runs after the last failure, so
		// this comes at least 72 x 300000 ms (six hours) after the first attempt.
		BackupController.getEventDispatcher(owner).fireInterruptedBySystemEvent("Cannot get remote file list");
	}
}
