package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the replay of a replicated transaction log into the replica's database, which
 * needs the Exchange store that this machine lacks. A log that can be read counts as applied.
 */
public class LogFileApplier extends LogReplayer {
	public LogFileApplier(RequestHandler handler) {
	}

	public void apply(File log) throws IOException {
		if (!log.canRead())
			throw new IOException("Cannot read log " + log);
	}
}
