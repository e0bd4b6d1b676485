package unnamed;

import java.util.EventListener;

/**
 * Callbacks for activity events. The three doLog methods carry info, warning and error messages,
 * the report methods the messages for the server's log, and each on method handles one kind of
 * event.
 */
public interface LogEventListener extends EventListener 
{	
	public abstract void doLogInfo(ActivityEvent event);
	public abstract void doLogWarn(ActivityEvent event);
	public abstract void doLogError(ActivityEvent event);
	public abstract void reportInfo(ActivityEvent event);
	public abstract void reportWarning(ActivityEvent event);
	public abstract void reportError(ActivityEvent event);
	/** The job completed with errors; the event carries its stop message. */
	public abstract void logException(ActivityEvent event);
	/** The job completed; the event carries its stop message. */
	public abstract void onStopSuccess(ActivityEvent event);
	public abstract void onUserStop(ActivityEvent event);
	public abstract void onSchedulerStop(ActivityEvent event);
	public abstract void onSystemErrorStop(ActivityEvent event);
	/** The job stopped for a reason it names, such as another run of the set still running. */
	public abstract void onCustomStop(ActivityEvent event);
	public abstract void onQuotaExceededStop(ActivityEvent event);
	public abstract void onNoMoreRequest(ActivityEvent event);
	public abstract void onStartSnapShot(ActivityEvent event);
	public abstract void onFSError(ActivityEvent event);
	public abstract void onShowLocalCurrentStatus(ActivityEvent event);
	public abstract void onShowMainWindowStatus(ActivityEvent event);
}
