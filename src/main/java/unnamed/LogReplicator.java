/*
 * Sends finished log files to the sender in sequence order. startReplication switches the log
 * manager to replicating. Each doRefresh forces a log switch when it is due, then sends every log
 * from the next expected sequence up to, but not including, the current one. Progress lives in the
 * static fields nextLogSeq and lastLogSwitch, which every instance shares.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class LogReplicator extends BaseRefreshCmd {
    /**
     * A value of -1 means the next sequence is unknown, so getLogSeqToSend asks the sender. It is
     * advanced after each sent file and reset to -1 when a log file is missing.
     */
    public static short nextLogSeq = (short)-1;
    private static long lastLogSwitch = System.currentTimeMillis();
    private boolean aborted = false;

    public LogReplicator(AbstractExchangeSource db, CmdListener listener) {
        super(db, listener);
    }

    protected final void startReplication() throws ProtocolException {
        if (DebugConfig.enabled) {
            super.logger.writeLine(" Started replicating log files");
        }
        try {
            super.logManager.setReplicating(true);
        } catch (LogFileException e) {
            // The LogFileException is dropped only when aborted is set. Otherwise it is rethrown
            // as a ProtocolException with the same message.
            if (this.aborted) {
            } else {
                if (DebugConfig.enabled) {
                    e.printStackTrace();
                }
                throw new ProtocolException(e.getMessage());
            }
        }
    }

    protected final void doRefresh() throws ProtocolException {
        try {
            forceLogSwitchIfDue();
            short logSeqToSend = getLogSeqToSend();
            LogSequence currentLogSeq = super.logManager.getCurrentLogSeq();
            short currentLogSeqNumber = currentLogSeq.getSeq();
            if (DebugConfig.enabled) {
                super.logger.writeLine(new StringBuffer(" CurrentLogSeq=0x").append(Integer.toHexString(currentLogSeqNumber)).append(" LogSeq2Send=0x").append(Integer.toHexString(logSeqToSend)).toString());
            }
            // Example: with the next sequence 0x3 and the current 0x5, logs 0x3 and 0x4 are sent
            // and the loop stops at 0x5, the log still being written.
            while (!this.aborted && logSeqToSend != currentLogSeqNumber) {
                File logFile = currentLogSeq.getLogFile(logSeqToSend);
                if (!logFile.exists()) {
                    // Resetting makes the next refresh ask the sender again instead of retrying
                    // the same missing sequence.
                    nextLogSeq = (short)-1;
                    throw new ProtocolException(new StringBuffer("Log file for SEQ=0x").append(Integer.toHexString(logSeqToSend)).append(" not found. Restart replication process.").toString());
                }
                if (DebugConfig.enabled) {
                    super.logger.writeLine(new StringBuffer(" replicating log files, ").append(logFile.getPath()).toString());
                }
                getSender().sendLogFile(logFile.getPath(), logSeqToSend);
                if (!super.logManager.isKeepLogs()) {
                    // Sent files are deleted unless the log manager keeps logs.
                    logFile.delete();
                }
                logSeqToSend = LogSequence.nextSeq(logSeqToSend);
                nextLogSeq = logSeqToSend;
                // Each sent file restarts the switch timer, so forceLogSwitchIfDue waits another
                // 120000 ms from here.
                lastLogSwitch = System.currentTimeMillis();
            }
        } catch (IOException e) {
            throw new ProtocolException(new StringBuffer("[ReplicateLog.doAction] ").append(e.getMessage()).toString());
        }
    }

    protected final void refreshFinished() {
        if (DebugConfig.enabled) {
            super.logger.writeLine(" Finished replicating log files");
        }
    }

    private final short getLogSeqToSend() throws IOException {
        if (nextLogSeq != (short)-1) {
            return nextLogSeq;
        }
        return getSender().getNextLogSeq();
    }

    private final void forceLogSwitchIfDue() throws IOException {
        // A switch is forced when more than 120000 ms (two minutes) have passed since the last
        // switch or the last sent file.
        if (System.currentTimeMillis() - lastLogSwitch > 120000) {
            super.logManager.switchLog();
            lastLogSwitch = System.currentTimeMillis();
            if (DebugConfig.enabled) {
                super.logger.writeLine(new StringBuffer(" Log switch forced. CurrentLogSeq=0x").append(Integer.toHexString(super.logManager.getCurrentLogSeq().getSeq())).toString());
            }
        }
    }

    /**
     * Returns false for every file, so no file is skipped.
     */
    final boolean skipFile(String dbName, long startDate, long endDate, long logSeq) {
        return false;
    }
}
