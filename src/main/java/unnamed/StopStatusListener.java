/*
 * Turns activity events into the request generator's stop status by writing its fields directly.
 * Warnings and errors only record a status, and doLogError also forwards the text as a server
 * error. Each stop handler also sets aborted and cancels the request queue; the generator's loops
 * check aborted and return early.
 */
package unnamed;

class StopStatusListener extends ActivityAdapter {

    private final RequestGenerator generator;

    StopStatusListener(RequestGenerator generator) {
        this.generator = generator;
    }

   /**
    * Empty, so logged warnings change no status.
    */
   public final void doLogWarn(ActivityEvent activityevent) {
   }

   public final void doLogError(ActivityEvent activityevent)
    {
        generator.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
        generator.eventSource.fireLogServerErrorEvent(activityevent.toString());
    }

    public final void reportWarning(ActivityEvent activityevent)
    {
        // Each call overwrites stopStatus, so a later warning replaces an earlier error status.
        generator.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
    }

    public final void reportError(ActivityEvent activityevent)
    {
        generator.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
    }

    public final void onSchedulerStop(ActivityEvent activityevent)
    {
        generator.stopStatus = "BS_STOP_BY_SCHEDULER";
        generator.aborted = true;
        generator.requestQueue.cancel();
    }

    public final void onUserStop(ActivityEvent activityevent)
    {
        generator.stopStatus = "BS_STOP_BY_USER";
        generator.aborted = true;
        generator.requestQueue.cancel();
    }

    public final void onSystemErrorStop(ActivityEvent activityevent)
    {
        // Formats the event text into the system-error message, where most other stops store a
        // fixed code.
        generator.stopStatus = RequestGenerator.resources.format("BS_STOP_BY_SYSTEM_ERROR", activityevent.toString());
        generator.aborted = true;
        generator.requestQueue.cancel();
    }

    public final void onCustomStop(ActivityEvent activityevent)
    {
        // Stores the event's own text as the status.
        generator.stopStatus = activityevent.toString();
        generator.aborted = true;
        generator.requestQueue.cancel();
    }

    public final void onQuotaExceededStop(ActivityEvent activityevent)
    {
        generator.stopStatus = "BS_STOP_BY_QUOTA_EXCEEDED";
        generator.aborted = true;
        generator.requestQueue.cancel();
    }
}
