/*
 * Keeps an ordered list of listeners and broadcasts a job's progress to them. Each fire method
 * makes one event from its data and calls the matching LogEventListener method on every listener,
 * in the order they were added. Registration accepts any EventListener, but firing casts each one
 * to LogEventListener, so a listener of another kind makes that fire throw ClassCastException,
 * after earlier listeners have already been called.
 */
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
  /**
   * Duplicates are kept, so a listener added twice is called twice for each event.
   */
  private final LinkedList listeners = new LinkedList();

  public final void addListener(EventListener listener) {
    this.listeners.add(listener);
  }

  public final void removeListener(EventListener listener) {
    // Removes only the first occurrence that equals the listener.
    this.listeners.remove(listener);
  }

  public final void removeAllListeners() {
    this.listeners.clear();
  }

  /**
   * One ActivityEvent is shared by all listeners, so each sees the same source and data; an
   * exception thrown by a handler is not caught and stops delivery to later listeners.
   */
  private void fire(Object data, BiConsumer<LogEventListener, ActivityEvent> handler) {
    ActivityEvent evt = new ActivityEvent(this, data);
    // A copy, so a listener may add or remove listeners while the event is handed on.
    Object[] copy = this.listeners.toArray();
    for (int i = 0; i < copy.length; i++) {
      handler.accept((LogEventListener) copy[i], evt);
    }
  }

  /**
   * Each fire method maps to exactly one LogEventListener method; for example, fireCompletedEvent
   * reaches onStopSuccess and fireInterruptedByRunning reaches onCustomStop.
   */
  public final void fireLogInfoEvent(Object data) { fire(data, LogEventListener::doLogInfo); }
  public final void fireLogWarnEvent(Object data) { fire(data, LogEventListener::doLogWarn); }
  public final void fireLogErrorEvent(Object data) { fire(data, LogEventListener::doLogError); }
  public final void fireLogServerInfoEvent(Object data) { fire(data, LogEventListener::reportInfo); }
  public final void fireLogServerWarnEvent(Object data) { fire(data, LogEventListener::reportWarning); }
  public final void fireLogServerErrorEvent(Object data) { fire(data, LogEventListener::reportError); }
  public final void fireLogCompleteErrorEvent(Object data) { fire(data, LogEventListener::logException); }
  public final void fireCompletedEvent(Object data) { fire(data, LogEventListener::onStopSuccess); }
  public final void fireInterruptedByUserEvent(Object data) { fire(data, LogEventListener::onUserStop); }
  public final void fireInterruptedBySchedulerEvent(Object data) { fire(data, LogEventListener::onSchedulerStop); }
  public final void fireInterruptedBySystemEvent(Object data) { fire(data, LogEventListener::onSystemErrorStop); }
  public final void fireInterruptedByRunning(Object data) { fire(data, LogEventListener::onCustomStop); }
  public final void fireNoMoreRequestEvent(Object data) { fire(data, LogEventListener::onNoMoreRequest); }
  public final void fireStartSnapShotEvent(Object data) { fire(data, LogEventListener::onStartSnapShot); }
  public final void fireFSErrorEvent(Object data) { fire(data, LogEventListener::onFSError); }
  public final void fireShowLocalCurrentStatus(Object data) { fire(data, LogEventListener::onShowLocalCurrentStatus); }
  public final void fireShowMainWindowStatus(Object data) { fire(data, LogEventListener::onShowMainWindowStatus); }
}
