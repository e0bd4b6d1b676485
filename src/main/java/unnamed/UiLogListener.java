/*
 * Bridges activity events to a BackupController2. Log events append to its log sink, and report
 * events send InfoReport2, WarnReport or ErrorReport built from the job's name and ID, the
 * configured user name and the session key. Stop events reset its progress and status panels and
 * mark it stopped, and the stop-success event is re-fired at the level its text matches. The
 * controller's status key records the worst outcome seen, where error outranks warning. Log and
 * report handlers return at once when logging is off; logException, onStopSuccess and the stop
 * handlers do not check this.
 */
package unnamed;

class UiLogListener 
	extends ActivityAdapter 
{
	private final BackupController2 creator;

	UiLogListener(BackupController2 creator) 
	{
		this.creator = creator;
	}

	public final void doLogInfo(ActivityEvent event) 
	{
		if (!BackupController2.isLogEnabled(creator))
			return;
		
		BackupController2.getLogSink(creator).appendInfo(event.toString());
	}

	public final void doLogWarn(ActivityEvent event)
	{
		if (!BackupController2.isLogEnabled(creator))
			return;
		
		BackupController2.getLogSink(creator).appendWarning(event.toString());
	}

	public final void doLogError(ActivityEvent event) 
	{
		if (!BackupController2.isLogEnabled(creator))
			return;
		
		Object payload = event.getData();
		// An Exception payload contributes its own message, which may be null, and any other
		// payload falls back to the event text; for example an IOException("disk full") logs "disk
		// full".
		String errorMessage = payload instanceof Exception ? ((Exception) payload)
				.getMessage() : event.toString();

		BackupController2.getLogSink(creator).appendError(errorMessage);
		BackupController2.getEventSource(creator).fireLogServerErrorEvent(errorMessage);
		// Set without a check, so an error replaces an earlier warning status.
		BackupController2.setStatusKey(creator, "BS_STOP_SUCCESS_WITH_ERROR");
	}

	public final void reportInfo(ActivityEvent event) 
	{
		if (!BackupController2.isLogEnabled(creator))
			return;
		
		JobInfo jobInfo = BackupController2.getJob(creator).getJobInfo();
		String backupSet = jobInfo.getName();
		String backupSetId = jobInfo.getId();
		String msg = event.toString();

		new InfoReport2(backupSet, backupSetId, 
				BackupController2.getConfig(creator).getUserName(),
				BackupController2.getSessionKey(creator), msg, BackupController2.getJob(creator)).send(
						BackupController2.getEventSource(creator));
	}

	public final void reportWarning(ActivityEvent event) 
	{
	    if (!BackupController2.isLogEnabled(creator))
	        return;
	    
		JobInfo jobInfo = BackupController2.getJob(creator).getJobInfo();
		String backupSet = jobInfo.getName();
		String backupSetId = jobInfo.getId();
		String msg = event.toString();

		new WarnReport(backupSet, backupSetId, 
				BackupController2.getConfig(creator).getUserName(),
				BackupController2.getSessionKey(creator), msg, BackupController2.getJob(creator)).send(
				BackupController2.getEventSource(creator));

		// A warning never downgrades a status that an error has already set.
		if (!BackupController2.getStatusKey(creator).equals("BS_STOP_SUCCESS_WITH_ERROR")) 
		{
			BackupController2.setStatusKey(creator, "BS_STOP_SUCCESS_WITH_WARNING");
		}
	}

	public final void reportError(ActivityEvent event) 
	{
        if (!BackupController2.isLogEnabled(creator))
            return;
        
		JobInfo jobInfo = BackupController2.getJob(creator).getJobInfo();
		String backupSet = jobInfo.getName();
		String backupSetId = jobInfo.getId();
		String msg = event.toString();

		new ErrorReport(backupSet, backupSetId, 
				BackupController2.getConfig(creator).getUserName(),
				BackupController2.getSessionKey(creator), msg, BackupController2.getJob(creator)).send(
						BackupController2.getEventSource(creator));
	}

	public final void onUserStop(ActivityEvent event) 
	{
		// All four stop handlers do the same reset, differing only in the event that triggers
		// them.
		BackupController2.getProgressPanel(creator).reset();
		BackupController2.getStatusPanel(creator).reset();
		BackupController2.setStopped(creator, true);
	}

	public final void onSchedulerStop(ActivityEvent event)
	{
		BackupController2.getProgressPanel(creator).reset();
		BackupController2.getStatusPanel(creator).reset();
		BackupController2.setStopped(creator, true);
	}

	public final void onSystemErrorStop(ActivityEvent event) 
	{
		BackupController2.getProgressPanel(creator).reset();
		BackupController2.getStatusPanel(creator).reset();
		BackupController2.setStopped(creator, true);
	}

	public final void onCustomStop(ActivityEvent event)
	{
		BackupController2.getProgressPanel(creator).reset();
		BackupController2.getStatusPanel(creator).reset();
		BackupController2.setStopped(creator, true);
	}

	public final void onStopSuccess(ActivityEvent event) 
	{
		String msg = event.toString();

		// The event text is compared with the localised messages for the two status keys: text
		// equal to the error message fires a complete-error event, text equal to the warning
		// message fires a warn event, and anything else is logged as info.
		if (BackupController2.getMessages(creator).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(msg))
		{
			BackupController2.getEventSource(creator).fireLogCompleteErrorEvent(msg);
		}
		else if (BackupController2.getMessages(creator).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(msg))
		{
			BackupController2.getEventSource(creator).fireLogWarnEvent(msg);
		}
		else
		{
			BackupController2.getEventSource(creator).fireLogInfoEvent(msg);
		}
	}

	public final void logException(ActivityEvent event) 
	{
		// Unlike doLogError, this only appends to the log sink: it ignores the logging switch and
		// leaves the status key and server events alone.
		Object payload = event.getData();
		String errorMessage = payload instanceof Exception ? ((Exception) payload)
				.getMessage() : event.toString();

		BackupController2.getLogSink(creator).appendError(errorMessage);
	}
}
