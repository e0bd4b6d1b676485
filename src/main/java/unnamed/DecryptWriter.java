package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads the index of a backup set's folder as the backup server keeps it: Current/index.properties
 * maps each path to "F|T, size, time, permission, codec, full file, checksum file, deltas, job,
 * mail" (tab separated; deltas comma separated; a mail's id and headers one a line), and each
 * backup file lies under the folder of the job
 * (yyyy-MM-dd-HH-mm-ss) that stored it. The index of a job folder keeps only the values that job
 * replaced; the decrypt reads the current ones.
 */
public class DecryptWriter {
	private static File indexFile;
	private static long indexTime;
	private static Properties index;
	private final File root;

	public DecryptWriter(File root) {
		this.root = root;
	}

	/** The versions in the job folder of the paths in the parent folder, or of all paths if null. */
	public List readEntries(String dirName, String parentPath) {
		List entries = new ArrayList();
		// Only Current has an index here; any other folder gives an empty list.
		if (!"Current".equals(dirName))
			return entries;
		Properties rows;
		try {
			rows = load(new File(root, "Current/index.properties"));
		} catch (IOException e) {
			return entries;
		}
		for (String path : rows.stringPropertyNames()) {
			String parent = FileUtil.getParentPath(path);
			if (parentPath != null && !parentPath.equals(parent))
				continue;
			// The -1 keeps trailing empty fields: "F\t1\t" splits into three parts, not two, so an
			// empty deltas column still exists.
			String[] v = rows.getProperty(path).split("\t", -1);
			// A column that is not a number throws NumberFormatException out of readEntries.
			long size = Long.parseLong(v[1]), time = Long.parseLong(v[2]);
			if ("T".equals(v[0])) {
				// A folder row has no job and no key, so it gets no local file; its path is passed
				// as prevKey.
				entries.add(entry(path, "F", "", true, size, time, v, parent, "", "", path));
				continue;
			}
			String fullJob = job(v[5]);
			// The full file's entry takes the job of its own file name.
			entries.add(entry(path, "F", fullJob, false, size, time, v, parent, fullJob, v[5], ""));
			// Each delta is made against the full file.
			for (String delta : v[7].isEmpty() ? new String[0] : v[7].split(","))
				entries.add(entry(path, "D", job(delta), false, size, time, v, parent, fullJob, delta, v[5]));
		}
		return entries;
	}

	/**
	 * The index, read again only when it changed: the lister asks for the entries of one folder
	 * after another, each time through a new DecryptWriter.
	 */
	private static synchronized Properties load(File file) throws IOException {
		// Reloads when another index is asked for or its modification time changed; the static
		// cache holds one index.
		if (!file.equals(indexFile) || file.lastModified() != indexTime) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			}
			index = p;
			indexFile = file;
			indexTime = file.lastModified();
		}
		return index;
	}

	private static String job(String dataName) {
		// The part before the first slash: "yyyy-MM-dd-HH-mm-ss/data" gives the job folder, and a
		// name with no slash gives "".
		return dataName.substring(0, Math.max(0, dataName.indexOf('/')));
	}

	private BlockEntry entry(String path, String type, String date, boolean directory, long size, long time, String[] v,
			String parent, String fullJob, String key, String prevKey) {
		BlockEntry entry = new BlockEntry(path, type, path, "Current", 0, date, directory, path, size, time, v[4], 0, 0,
				v[3], "", fullJob, parent, "", "", "", key, prevKey, 0);
		if (!key.isEmpty() && !directory)
			entry.setLocalFile(new File(root, key));
		// The mail column is optional; rows with fewer than ten fields get "".
		entry.setMail(v.length > 9 ? v[9] : "");
		return entry;
	}
}
