package unnamed;

import java.io.File;

/**
 * A transaction log's sequence number, with the folder its log files lie in, one file a number
 * ("00a1.log"). -1 is no log, so the numbers wrap past it.
 */
public class LogSequence {
	private static short current = -1;
	private final short seq;
	private final File dir;

	public LogSequence(short seq, File dir) {
		this.seq = seq;
		this.dir = dir;
	}

	public short getSeq() {
		return seq;
	}

	public File getLogFile(short seq) {
		// Masked to 16 bits so negative numbers print unsigned: -2 gives fffe.log and 161 gives
		// 00a1.log.
		return new File(dir, String.format("%04x.log", seq & 0xffff));
	}

	public static short nextSeq(short seq) {
		short next = (short) (seq + 1);
		// Skips -1: 32767 wraps to -32768, and -2 moves on to 0.
		return next == -1 ? 0 : next;
	}

	/** The sequence the receiver expects next, once a log is applied. */
	public static synchronized void setCurrent(short seq) {
		current = seq;
	}
}
