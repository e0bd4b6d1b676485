package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * What to decrypt: the backup set folder fileName in the folder baseDir, as the backup server
 * keeps it, and the paths the filters name ("path " each: the path and what lies under it; an
 * empty path is the whole set), in their latest versions.
 */
public class DecryptRequest extends RestoreSetting {
	private final String baseDir;
	private final ArrayList filters = new ArrayList();
	/**
	 * While empty, getLogRootPath is baseDir itself.
	 */
	private String fileName = "";
	private String keyName = "";

	public DecryptRequest(Context context, String baseDir) {
		super(context);
		this.baseDir = baseDir;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The key's name, the path of the backup to decrypt. */
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public ArrayList getFilters() {
		return filters;
	}

	public String getBaseDir() {
		return baseDir;
	}

	public String getBackupSetId() {
		return fileName;
	}

	public String getLogRootPath() {
		return new File(baseDir, fileName).getPath();
	}

	/** The point in time to decrypt at; empty is the latest versions. */
	public String getSelectedDateTime() {
		// Always empty, so a decrypt reads the latest versions only.
		return "";
	}

	/**
	 * The latest version of each file the filters name, as "path, date, Current, F": the path,
	 * the date of its version, the job folder it is read from and its kind.
	 */
	public List getCurrentDirs() {
		TreeMap newest = new TreeMap();
		for (Iterator i = new DecryptWriter(new File(getLogRootPath())).readEntries("Current", null).iterator(); i.hasNext();) {
			BlockEntry entry = (BlockEntry) i.next();
			BlockEntry known = (BlockEntry) newest.get(entry.getPath());
			// Folders are left out. A later date replaces the known entry, and on equal dates the
			// first one read stays.
			if (!entry.isDirectory() && isFiltered(entry.getPath())
					&& (known == null || entry.getDate().compareTo(known.getDate()) > 0))
				newest.put(entry.getPath(), entry);
		}
		List dirs = new ArrayList();
		// The TreeMap gives the rows in path order.
		for (Iterator i = newest.values().iterator(); i.hasNext();) {
			BlockEntry entry = (BlockEntry) i.next();
			dirs.add(entry.getPath() + entry.getDate() + "Current" + entry.getName());
		}
		return dirs;
	}

	private boolean isFiltered(String path) {
		for (Iterator i = filters.iterator(); i.hasNext();) {
			String filter = ((String) i.next()).trim();
			// A blank filter matches every path.
			if (filter.isEmpty() || PathUtil.isUnder(path, filter))
				return true;
		}
		// Reached only when no filter matched, so this is true only when there are no filters at
		// all.
		return filters.isEmpty();
	}

	/** Selections in the folders of earlier jobs; a decrypt of the latest versions has none. */
	public List getOldDirs() {
		return new ArrayList();
	}
}
