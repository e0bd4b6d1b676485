/*
 * Turns delta activity events into log events on the owning RequestGenerator's event source. Start
 * and end messages come from resource keys filled with the event's text.
 */
package unnamed;

class DeltaLogListener extends DeltaEventAdapter {
  private final RequestGenerator owner;

  DeltaLogListener(RequestGenerator owner) {
    this.owner = owner;
  }

  public final void doError(ActivityEvent event) {
    owner.eventSource.fireLogErrorEvent(event.toString());
    owner.eventSource.fireLogServerErrorEvent(event.toString());
  }

  public final void onDownloadDeltaStart(ActivityEvent event) {
    String message = RequestGenerator.resources.format("DB_DOWNLOAD_DELTA_INFO_START", event.toString());
    
    owner.eventSource.fireLogInfoEvent(message);
    owner.eventSource.fireLogServerInfoEvent(message);
    
  }

  /**
   * Unlike the start message and errors, the end and percent messages go only to the local info
   * log, not to the server log.
   */
  public final void onDownloadDeltaEnd(ActivityEvent event) {
    String message = RequestGenerator.resources.format("DB_DOWNLOAD_DELTA_INFO_END", event.toString());
    
    owner.eventSource.fireLogInfoEvent(message);
  }

  public final void onGenerateDeltaPercent(ActivityEvent event) {
    Object args[] = new Object[]{event.toString()};
    String message = RequestGenerator.resources.format("DB_GENERATE_DELTA_PERCENT", args);
    owner.eventSource.fireLogInfoEvent(message);
  }

}
