package unnamed;

import com.ixdaria.afc.microsoft.MSExchangeMessageBackupManager;

/** A tree of Exchange mailboxes and folders: its nodes list their children through its manager. */
public abstract class ExchangeBrowser extends SelectableTreePanel {
	/** Null until the panel obtains the manager; the tree is then only its root. */
	protected MSExchangeMessageBackupManager backupManager = null;

	protected ExchangeBrowser() {
	}

	protected ExchangeBrowser(BackupSet backupSet) {
		super(backupSet);
	}
}
