package unnamed;

import java.io.File;

import com.ixdaria.afc.microsoft.MSExchangeBackupEvent;
import com.ixdaria.afc.microsoft.MSExchangeBackupManager;
import com.ixdaria.afc.microsoft.MSExchangeExpt$ExchangeNotInstalled;
import com.ixdaria.afc.microsoft.MSExchangeExpt$UnableToLoadLibrary;
import com.ixdaria.obc.core.bset.event.BackupSetEvent;

/**
 * The Exchange server part of an Exchange backup: spools the databases or the logs into the
 * set's working folder through MSExchangeBackupManager, which runs on Windows only.
 */
public class ExchangeBackupTool {
	private final String workingDir;
	private final MSExchangeBackupManager manager;

	public ExchangeBackupTool(String workingDir, long timestamp, BackupSet backupSet, BackupSetEvent event,
			Context context) throws MSExchangeExpt$ExchangeNotInstalled, MSExchangeExpt$UnableToLoadLibrary {
		// The databases or logs are spooled into a folder of their own in the working folder.
		this.workingDir = new File(workingDir, "Exchange").getPath();
		try {
			// Missing native code surfaces as UnsatisfiedLinkError, an Error; it is turned into
			// the checked UnableToLoadLibrary so callers can handle it.
			manager = MSExchangeBackupManager.getInstance(new MSExchangeBackupEvent());
		} catch (UnsatisfiedLinkError e) {
			throw new MSExchangeExpt$UnableToLoadLibrary();
		}
	}

	public void backupDatabase() {
		// Both spools write into the Exchange subfolder, not into the working folder itself.
		manager.backupDatabase(workingDir);
	}

	public void backupLogs() {
		manager.backupLogs(workingDir);
	}
}
