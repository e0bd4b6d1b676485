/*
 * Runs a FileListComparer for a backup set event with its boolean flag off, and enables deletion
 * only when the given type is exactly "DATABASE".
 */
package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

public class DatabaseEventTask extends FileListComparer {
	private String backupType;
	
    public DatabaseEventTask(BackupSet backupSet, BackupSetEvent event, String type) throws BackupException
    {
        super(backupSet, event, false);
        this.backupType = type;
    }

    protected final boolean isDeletionEnabled()
    {
        return "DATABASE".equals(backupType);
    }
}
