/*
 * Broadcasts SQL Server backup progress to registered listeners, each of which must implement
 * SQLServerBackupEvent$Listener because the fire methods cast every entry to it. Info, warn and
 * error events wrap the given object in an ActivityEvent. The start and end helpers first format a
 * localized message from a SQLServerRes key and the argument's text, then fire it as info.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.LinkedList;

import unnamed.ActivityEvent;
import unnamed.EventSource;

public class SQLServerBackupEvent implements EventSource {
  /**
   * One resource instance shared by all event sources for formatting.
   */
  private static final SQLServerRes SQLServer_Res;
  /**
   * Dispatch follows registration order; duplicates are kept and notified once per registration.
   */
  private LinkedList llListeners;
  
  static {
    SQLServer_Res = new SQLServerRes();
  }
  
  public SQLServerBackupEvent() {
    this.llListeners = new LinkedList();
  }
  
  public final void addListener(EventListener o) {
    this.llListeners.add(o);
  }
  
  public final void removeListener(EventListener o) {
    // Removes only the first matching registration.
    this.llListeners.remove(o);
  }
  
  public final void removeAllListeners() {
    this.llListeners.clear();
  }
  
  public final void fireInfoEvent(Object o) {
    ActivityEvent evt = new ActivityEvent(this, o);
    // The snapshot is taken before dispatch, so listeners added or removed during a callback only
    // affect later events.
    Object[] listeners = this.llListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      ((SQLServerBackupEvent$Listener)listeners[i]).doInfo(evt);
    }
  }
  
  public final void fireWarnEvent(Object o) {
    ActivityEvent evt = new ActivityEvent(this, o);
    Object[] listeners = this.llListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      ((SQLServerBackupEvent$Listener)listeners[i]).doWarn(evt);
    }
  }
  
  public final void fireErrorEvent(Object o) {
    ActivityEvent evt = new ActivityEvent(this, o);
    Object[] listeners = this.llListeners.toArray();
    for (int i = 0; i < listeners.length; i++) {
      ((SQLServerBackupEvent$Listener)listeners[i]).doError(evt);
    }
  }
  
  public final void fireStartBackupEvent(Object msg) {
    // msg must not be null, since toString is called on it.
    Object objMsg = SQLServer_Res.formatMessage(SQLServerRes.START_BACKUP, msg.toString());
    fireInfoEvent(objMsg);
  }
  
  public final void fireEndBackupEvent(Object msg) {
    Object objMsg = SQLServer_Res.formatMessage(SQLServerRes.END_BACKUP, msg.toString());
    fireInfoEvent(objMsg);
  }
  
  public final void fireStartBackupDatabaseEvent(Object msg) {
    Object objMsg = SQLServer_Res.formatMessage(SQLServerRes.START_BACKUP_DATABASE, msg.toString());
    fireInfoEvent(objMsg);
  }
  
  public final void fireEndBackupDatabaseEvent(Object msg) {
    Object objMsg = SQLServer_Res.formatMessage(SQLServerRes.END_BACKUP_DATABASE, msg.toString());
    fireInfoEvent(objMsg);
  }
  
  public final void fireStartBackupLogEvent(Object msg) {
    Object objMsg = SQLServer_Res.formatMessage(SQLServerRes.START_BACKUP_LOG, msg.toString());
    fireInfoEvent(objMsg);
  }
  
  public final void fireEndBackupLogEvent(Object msg) {
    Object objMsg = SQLServer_Res.formatMessage(SQLServerRes.END_BACKUP_LOG, msg.toString());
    fireInfoEvent(objMsg);
  }
}
