package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the backup server for the list of a set's files as they stood after its last backup;
 * asking also makes the set known to the server.
 */
public class RemoteFileRequest extends ServerRequest {
	public RemoteFileRequest(String backupSetId, String backupSetName, Context context) {
		super(context, "/obs/backup/listFiles.do");
		// These go with the login fields that ServerRequest added.
		form.put("SET", backupSetId);
		form.put("NAME", backupSetName);
	}

	/**
	 * The caller closes the stream.
	 */
	public InputStream openStream() throws IOException {
		return execute();
	}
}
