package unnamed;

/** Something backed up or replicated that keeps a transaction log of its changes. */
public abstract class BackupSource {

	/** The source's log: its sequence, its closed log files and its saved state. */
	public abstract StoreLog getLog();

	/** The sequence the source records its changes under; -1 records none. */
	public abstract void setLogSeq(short seq);

	/** Brings the source's data files up to date with what no log holds. */
	public abstract void refreshFiles() throws LogFileException;
}
