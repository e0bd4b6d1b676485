package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts a job's log session on the backup server; the reply's first line is
 * {@code <Reply><OK/></Reply>} when the server takes it.
 */
public class SessionStartRequest extends ServerRequest {
	private final String host;
	private final String port;

	public SessionStartRequest(String host, String port, String backupSetId, String job, String parameter,
			Context context) {
		// Sent with the login fields that ServerRequest added.
		super(context, "/obs/backup/startBackup.do");
		this.host = host;
		this.port = port;
		form.put("SET", backupSetId);
		form.put("JOB", job);
		form.put("PARAMETER", parameter);
	}

	/**
	 * Posts to the given host and port instead of the context's server.
	 */
	public InputStream execute() throws IOException {
		return new HttpPostClient().postForm(host, port, path, form);
	}
}
