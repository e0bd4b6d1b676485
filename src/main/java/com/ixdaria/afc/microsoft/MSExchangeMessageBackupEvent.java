package com.ixdaria.afc.microsoft;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * Event source of a Microsoft Exchange mail level backup; its listeners are those of the backup
 * set.
 */
public class MSExchangeMessageBackupEvent extends BackupSetEvent {
}
