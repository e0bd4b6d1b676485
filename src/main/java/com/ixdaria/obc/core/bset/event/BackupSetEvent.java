package com.ixdaria.obc.core.bset.event;

import java.util.EventListener;
import java.util.LinkedList;
import java.util.function.BiConsumer;

import unnamed.ActivityEvent;
import unnamed.EventSource;
import unnamed.LogEventListener;

/**
 * Event source of a backup set's run; every registered listener must implement
 * LogEventListener. Each fire method hands the data, as an ActivityEvent, to one handler of
 * every listener.
 */
public class BackupSetEvent implements EventSource {
  private final LinkedList listeners = new LinkedList();

  public final void addListener(EventListener o) {
    this.listeners.add(o);
  }

  public final void removeListener(EventListener o) {
    this.listeners.remove(o);
  }

  public final void removeAllListeners() {
    this.listeners.clear();
  }

  private void fire(Object o, BiConsumer<LogEventListener, ActivityEvent> handler) {
    ActivityEvent evt = new ActivityEvent(this, o);
    // A copy, so a listener may add or remove listeners while the event is handed on.
    Object[] copy = this.listeners.toArray();
    for (int i = 0; i < copy.length; i++) {
      handler.accept((LogEventListener) copy[i], evt);
    }
  }

  public final void fireLogInfoEvent(Object o) { fire(o, LogEventListener::doLogInfo); }
  public final void fireLogWarnEvent(Object o) { fire(o, LogEventListener::doLogWarn); }
  public final void fireLogErrorEvent(Object o) { fire(o, LogEventListener::doLogError); }
  public final void fireLogServerInfoEvent(Object o) { fire(o, LogEventListener::reportInfo); }
  public final void fireLogServerWarnEvent(Object o) { fire(o, LogEventListener::reportWarning); }
  public final void fireLogServerErrorEvent(Object o) { fire(o, LogEventListener::reportError); }
  public final void fireLogCompleteErrorEvent(Object o) { fire(o, LogEventListener::logException); }
  public final void fireCompletedEvent(Object o) { fire(o, LogEventListener::onStopSuccess); }
  public final void fireInterruptedByUserEvent(Object o) { fire(o, LogEventListener::onUserStop); }
  public final void fireInterruptedBySchedulerEvent(Object o) { fire(o, LogEventListener::onSchedulerStop); }
  public final void fireInterruptedBySystemEvent(Object o) { fire(o, LogEventListener::onSystemErrorStop); }
  public final void fireInterruptedByRunning(Object o) { fire(o, LogEventListener::onCustomStop); }
  public final void fireNoMoreRequestEvent(Object o) { fire(o, LogEventListener::onNoMoreRequest); }
  public final void fireStartSnapShotEvent(Object o) { fire(o, LogEventListener::onStartSnapShot); }
  public final void fireFSErrorEvent(Object o) { fire(o, LogEventListener::onFSError); }
  public final void fireShowLocalCurrentStatus(Object o) { fire(o, LogEventListener::onShowLocalCurrentStatus); }
  public final void fireShowMainWindowStatus(Object o) { fire(o, LogEventListener::onShowMainWindowStatus); }
}
