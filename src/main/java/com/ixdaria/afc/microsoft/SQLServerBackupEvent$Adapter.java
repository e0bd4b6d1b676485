/*
 * Empty implementation of every SQL Server backup callback, so subclasses override only the events
 * they need.
 */
package com.ixdaria.afc.microsoft;

import unnamed.ActivityEvent;

public abstract class SQLServerBackupEvent$Adapter implements SQLServerBackupEvent$Listener {
  @Override
  public void doInfo(ActivityEvent evt) {
    //空实现
  }

  @Override
  public void doWarn(ActivityEvent evt) {
    //空实现
  }

  @Override
  public void doError(ActivityEvent evt) {
    //空实现
  }
}
