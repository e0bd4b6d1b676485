package unnamed;

import java.util.Date;

/**
 * The user's account on the backup server: the quota, what is used of it and what is still to
 * be uploaded, and the time of the last backup.
 */
public class JobInfo {
	private final long totalQuota;
	private final long usedQuota;
	private final long pendingQuota;
	private final Date lastBackupTime;

	public JobInfo(long totalQuota, long usedQuota, long pendingQuota, Date lastBackupTime) {
		this.totalQuota = totalQuota;
		this.usedQuota = usedQuota;
		this.pendingQuota = pendingQuota;
		this.lastBackupTime = lastBackupTime;
	}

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
}
