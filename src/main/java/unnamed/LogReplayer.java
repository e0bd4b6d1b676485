package unnamed;

import java.io.File;
import java.io.IOException;

/** Applies a replicated log to the replica the receiver keeps. */
public abstract class LogReplayer {
	/**
	 * Applies one log file; a failure is reported as an IOException.
	 */
	public abstract void apply(File log) throws IOException;

	/** Releases what the last apply held. */
	public static void cleanup() {
	}
}
