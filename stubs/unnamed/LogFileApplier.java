package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

/**
 * Stand-in for the replay of a replicated transaction log into the replica of an Exchange store,
 * which this machine lacks. A log of the stand-in store (see FolderStore) holds lines
 * "data file TAB record"; each record is appended to that data file of the replica, the folder
 * that holds the log's logs folder.
 */
public class LogFileApplier extends LogReplayer {
	public LogFileApplier(RequestHandler handler) {
	}

	public void apply(File log) throws IOException {
		File store = log.getAbsoluteFile().getParentFile().getParentFile();
		List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			int tab = line.indexOf('\t');
			if (tab < 0)
				throw new IOException("Not a log record: " + line);
			File data = new File(store, line.substring(0, tab));
			data.getParentFile().mkdirs();
			Files.writeString(data.toPath(), line.substring(tab + 1) + "\n", StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}
}
