/*
 * Refresh command that takes its mailboxes, public folders and calendars from the source.
 * doRefresh reloads the log file and passes its result maker's compatibility level to the source
 * and to the status handler. refreshFinished saves the log unless the refresh was interrupted, in
 * which case it discards it. Every failure in both methods is rethrown as a ProtocolException
 * carrying only the original message.
 */
package unnamed;

import java.io.IOException;

class LoggedFileRefresher extends BaseRefreshCmd
{
	public LoggedFileRefresher(AbstractExchangeSource source, CmdListener cmdListener)
	{
		super(source, cmdListener);
		setMailboxes(source.getMailboxes());
		setPublicFolders(source.getPublicFolders());
		setCalendars(source.getCalendars());
	}

	protected final void doRefresh() throws ProtocolException
	{
		// reload the log file before refreshing
		if (DebugConfig.debug) listener.logDebug(" Started refreshing logged files in SYNC mode");
		try
		{
			logFile.reload();
			short compat = logFile.getResultMaker().getCompatLevel();
			source.setStatus(compat);
			// The source is stopped only after it has received the compatibility level as its
			// status.
			source.stop();
			getStatusHandler().updateStatus(compat);
		}
		catch (LogFileException e)
		{
			throw new ProtocolException(e.getMessage());
		}
		catch (IOException e) {
			throw new ProtocolException(e.getMessage());
		}
		catch (Exception e) {
			throw new ProtocolException(e.getMessage());
		}
	}

	protected final void refreshFinished() throws ProtocolException {
		if (DebugConfig.debug) listener.logDebug(" Finished refreshing logged files in SYNC mode");
		try {
			if (!isInterrupted()) {
				logFile.save();
			} else {
				logFile.discard();
			}
		}
		catch (LogFileException e) {
			throw new ProtocolException(e.getMessage());
		}
		catch (Exception e) {
			throw new ProtocolException(e.getMessage());
		}
	}

	final boolean skipFile(String sourceName, long colNum, long mimeDirLen, long type)
	{
		// No file is ever skipped by this refresher.
		return false;

	}
}
