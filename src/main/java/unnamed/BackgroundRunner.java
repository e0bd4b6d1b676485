/*
 * Runs a backup on its own thread: the constructor stores the backup set, logger, client backup
 * name and backup type, and run passes them unchanged to Cache.execute.
 */
package unnamed;

class BackgroundRunner extends Thread {

	private final BackupSet owner;
	private final Logger log;
	private final String nameOfClientBackup;
	private final String backupType;

	BackgroundRunner(BackupSet bp, Logger logger, String nameOfClientBackup, String backupType) {
		owner = bp;
		log = logger;
		this.nameOfClientBackup = nameOfClientBackup;
		this.backupType = backupType;
	}

	public final void run() {
		Cache.execute(owner, log, nameOfClientBackup, backupType);
	}
}
