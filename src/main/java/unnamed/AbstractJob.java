package unnamed;

/** A restore job: the profile it runs in and what it restores. */
public class AbstractJob {
	protected final Context context;
	protected final RestoreSetting settings;

	public AbstractJob(Context context, RestoreSetting settings) {
		this.context = context;
		this.settings = settings;
	}
}
