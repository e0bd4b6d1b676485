package unnamed;

/**
 * Runs Cache.execute for one backup set on its own thread.
 */
class BackgroundRunner extends Thread {

	private final BackupSet owner;
	private final Logger log;
	private final String nameOfClientBackup;

	BackgroundRunner(BackupSet bp, Logger logger, String nameOfClientBackup) {
		owner = bp;
		log = logger;
		this.nameOfClientBackup = nameOfClientBackup;
	}

	public final void run() {
		Cache.execute(owner, log, nameOfClientBackup);
	}
}
