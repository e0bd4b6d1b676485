/*
 * A backup log entry whose path is the base folder, then "LogStartBackup.obc", then the suffix
 * from getLogSuffix; all constructor arguments go straight to BackupEntry.
 */
package unnamed;

public class StartBackupLog extends BackupEntry {
	private static final String logPrefix;
	
    static {
    	logPrefix = new StringBuffer().append(ObcPaths.baseDir).append("LogStartBackup.").append("obc").toString();
    }
    
    public StartBackupLog(final String s, final String s2, final String s3, final String s4, final int n, final Context context) {
        super(s, s2, s3, s4, n, context);
    }
    
    @Override
	public final String getLogPath() {
        return new StringBuffer().append(StartBackupLog.logPrefix).append(getLogSuffix()).toString();
    }
}
