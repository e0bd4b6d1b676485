package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Posts forms to the backup server of the context's profile.
 */
public class HttpRequester {
	private final Context context;

	public HttpRequester(Context context) {
		this.context = context;
	}

	/** The body of the reply to the form posted to the path; the caller closes it. */
	public InputStream post(String path, HashMap form) throws IOException {
		String server = context.getServer();
		// Splits at the last colon, so "host:8080" gives host "host" and port "8080". A missing
		// colon, or one at the start, fails before any connection is made.
		int colon = server.lastIndexOf(':');
		if (colon <= 0)
			throw new ConnectionException("No backup server (host:port) in the profile");
		return new HttpPostClient().postForm(server.substring(0, colon), server.substring(colon + 1), path, form);
	}
}
