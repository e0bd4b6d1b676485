package unnamed;

import java.util.EventListener;

/**
 * Callbacks for activity events. The three doLog methods carry info, warning and error messages,
 * and each onEvent method handles one kind of event.
 */
public interface LogEventListener extends EventListener 
{	
	public abstract void doLogInfo(ActivityEvent event);
	public abstract void doLogWarn(ActivityEvent event);
	public abstract void doLogError(ActivityEvent event);
	public abstract void onEventAv(ActivityEvent event);
	public abstract void onEventNv(ActivityEvent event);	
	public abstract void onEventVv(ActivityEvent event);
	public abstract void onEventIv(ActivityEvent event);	
	public abstract void onEventLv(ActivityEvent event);
	public abstract void onEventBv(ActivityEvent event);	
	public abstract void onEventCv(ActivityEvent event);	
	public abstract void onEventQZ(ActivityEvent event);
	public abstract void onEventGs(ActivityEvent event);	
	public abstract void onEventRZ(ActivityEvent event);
	public abstract void onEventEv(ActivityEvent event);
	public abstract void onEventVN(ActivityEvent event);
	public abstract void onEventCJ(ActivityEvent event);
	public abstract void onEventEJ(ActivityEvent event);
	public abstract void onEventFJ(ActivityEvent event);
	public abstract void onEventEb(ActivityEvent event);
	public abstract void onEventFb(ActivityEvent event);
	public abstract void onEventGb(ActivityEvent event);
	public abstract void onEventHb(ActivityEvent event);
	public abstract void onEventFv(ActivityEvent event);	
	public abstract void onEventJb(ActivityEvent event);
	public abstract void onEventKb(ActivityEvent event);
}
