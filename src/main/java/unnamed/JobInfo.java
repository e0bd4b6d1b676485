package unnamed;

import java.util.Date;

/**
 * The user's account on the backup server: the server and login, whether it keeps deltas, the
 * quota, what is used of it and what is still to be uploaded, and the time of the last backup.
 */
public class JobInfo {
	private final String serverName;
	private final String loginName;
	private final boolean deltaSupported;
	private final long totalQuota;
	private final long usedQuota;
	private final long pendingQuota;
	/**
	 * Held as passed, not copied, so changes to the caller's Date show through here.
	 */
	private final Date lastBackupTime;

	public JobInfo(String serverName, String loginName, boolean deltaSupported, long totalQuota, long usedQuota,
			long pendingQuota, Date lastBackupTime) {
		this.serverName = serverName;
		this.loginName = loginName;
		this.deltaSupported = deltaSupported;
		this.totalQuota = totalQuota;
		this.usedQuota = usedQuota;
		this.pendingQuota = pendingQuota;
		this.lastBackupTime = lastBackupTime;
	}

	/**
	 * The quota figures are kept as received; nothing here checks that used plus pending stays
	 * within the total.
	 */
	public long getTotalQuota() {
		return totalQuota;
	}

	public long getUsedQuota() {
		return usedQuota;
	}

	public long getPendingQuota() {
		return pendingQuota;
	}

	public Date getLastBackupTime() {
		return lastBackupTime;
	}

	public String getServerName() {
		return serverName;
	}

	public String getLoginName() {
		return loginName;
	}

	/** The owner of the user's files on the server: the user. */
	public String getOwnerName() {
		return loginName;
	}

	/** Whether the server keeps the checksums and deltas of files. */
	public boolean isDeltaSupported() {
		return deltaSupported;
	}

	/** Shadow copies are a feature of the paid edition. */
	public boolean isShadowCopyAllowed() {
		return SystemFlags.enterprise;
	}

	/** Backing up Oracle database files is a feature of the paid edition. */
	public boolean isOracleEnabled() {
		return SystemFlags.enterprise;
	}

	/** The profile's set of the name. */
	public BackupSet getBackupSet(String name) {
		// The lookup goes through Cache and does not depend on any field of this object.
		return Cache.findSet(name);
	}
}
