package unnamed;

import java.util.ArrayList;

/**
 * What to restore: the chosen files of a backup set.
 */
public class RestoreSetting {
	private final Context context;
	private final ArrayList sources = new ArrayList();

	public RestoreSetting(Context context) {
		this.context = context;
	}

	public ArrayList getSources() {
		return sources;
	}

	/** Where the restore keeps its file list while it runs. */
	public String getStorePath() {
		return new java.io.File(context.getWorkDir(), "restore").getPath();
	}
}
