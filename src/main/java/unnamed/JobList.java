package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The backup jobs of a set, newest first, as its job logs name them (yyyy-MM-dd-HH-mm-ss). */
public class JobList {
	private final List ids;

	/**
	 * Works on a copy, so the caller's list keeps its order.
	 */
	public JobList(List ids) {
		this.ids = new ArrayList(ids);
		// Reverse text order is newest first only because the ids are zero-padded timestamps; all
		// ids must be Strings.
		Collections.sort(this.ids, Collections.reverseOrder());
	}

	public int size() {
		return ids.size();
	}

	public Job getJob(int i) {
		return new Job((String) ids.get(i));
	}

	public static class Job {
		private final String jobId;

		Job(String jobId) {
			this.jobId = jobId;
		}

		public String getJobId() {
			return jobId;
		}
	}
}
