package unnamed;

import com.ixdaria.obc.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.io.InputStream;

/**
 * The end of a job, logged on the backup server: the set, the job, its summary and how it ended.
 */
public class BaseBackupFile {
	private final ServerRequest request;

	public BaseBackupFile(String serverName, String loginName, String backupSetName, String job, String summary,
			String stopStatus, Context context) {
		request = new ServerRequest(context, "/obs/backup/endBackup.do");
		request.form.put("NAME", backupSetName);
		request.form.put("JOB", job);
		request.form.put("SUMMARY", summary);
		// The request carries only these four form fields.
		request.form.put("STATUS", stopStatus);
	}

	/** Sends the log; a refusal is logged as an error. */
	public final void writeLog(BackupSetEvent event) throws IOException {
		// The reply stream is closed whether or not the reply is accepted. An IOException from the
		// request goes to the caller.
		try (InputStream in = request.execute()) {
			String reply = new String(in.readAllBytes(), "UTF-8");
			// Any reply not starting with this, an empty one included, is logged whole as an error
			// and does not throw.
			if (!reply.startsWith("<Reply><OK/>"))
				event.fireLogErrorEvent(reply);
		}
	}
}
