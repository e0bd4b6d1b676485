/*
 * Runs once on its own: logs a start message, then makes up to 72 attempts to open the owner's
 * backup set file list through RemoteFileRequest, wrap the stream in ReadStream and load it into
 * the owner's remote tree, returning after the first success. Each failure's exception message is
 * used as a resource key for a warning log and a server warning log, followed by a 300000 ms wait,
 * so 72 failures add up to six hours of waiting before an interrupted-by-system event is fired.
 */
package unnamed;

import java.io.InputStream;

/**
 * Downloads the remote file list and loads it, retrying after a wait when it fails.
 */
class RemoteFileDownloadTask implements Runnable
{
	private final BackupSetCmd owner;
	
	RemoteFileDownloadTask(BackupSetCmd owner)
	{
		this.owner = owner;
	}
	
	public final void run()
	{
		BackupSetCmd.getEvent(owner).fireLogInfoEvent(BackupSetCmd.getResources(owner).getString("BS_START_DOWNLOAD_REMOTE_FILES"));

		// up to 72 attempts
		for (int i = 0; i < 72; i++)
		{
			try
			{
				BackupSet remoteFile = BackupSetCmd.getBackupSet(owner);
				String remoteFileId = remoteFile.getId();
				String remoteFileName = remoteFile.getName();
				RemoteFileRequest request = new RemoteFileRequest(remoteFileId, remoteFileName, BackupSetCmd.getContext(owner));
				InputStream httpIn = request.openStream();

				InputStream psIn = new ReadStream(httpIn);
				try
				{
					BackupSetCmd.getRemoteTree(owner).load(psIn);
				}
				finally
				{
					// Closed in finally so the stream is released even when loading the tree
					// throws and the attempt is retried.
					psIn.close();
				}

				BackupSetCmd.getEvent(owner).fireLogInfoEvent(BackupSetCmd.getResources(owner).getString("BS_FINISH_DOWNLOAD_REMOTE_FILES"));
				return; // download process completed
			}
			catch (Exception e)
			{
				BackupSetCmd.getEvent(owner).fireLogWarnEvent(BackupSetCmd.getResources(owner).getString(e.getMessage()));
				BackupSetCmd.getEvent(owner).fireLogServerWarnEvent(BackupSetCmd.getResources(owner).getString(e.getMessage()));
				// wait five minutes before the next attempt
				BackupSetCmd.getWaitTimer(owner).sleep(300000L);
			}
		}

		BackupSetCmd.getEvent(owner).fireInterruptedBySystemEvent("Cannot get remote file list");
	}
}
