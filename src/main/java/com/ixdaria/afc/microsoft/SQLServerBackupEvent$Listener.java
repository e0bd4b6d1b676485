/*
 * Callbacks for the info, warning and error activity events raised during SQL Server backups.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;

import unnamed.ActivityEvent;

public interface SQLServerBackupEvent$Listener extends EventListener {
  void doInfo(ActivityEvent event);
  
  void doWarn(ActivityEvent event);
  
  void doError(ActivityEvent event);
}
