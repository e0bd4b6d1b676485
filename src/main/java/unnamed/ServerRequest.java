package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * A request to the backup server: a form posted to a path with the user's login.
 */
public class ServerRequest {
	protected final Context context;
	protected final String path;
	protected final HashMap form = new HashMap();

	public ServerRequest(Context context, String path) {
		this.context = context;
		this.path = path;
		// Every request carries the login. Subclasses add fields and may replace execute.
		form.put("LOGIN_NAME", context.getLoginName());
		form.put("PASSWORD", context.getPassword());
	}

	/** The body of the server's reply; the caller closes it. */
	public InputStream execute() throws IOException {
		// A new HttpRequester on each call, posting to the context's server.
		return new HttpRequester(context).post(path, form);
	}
}
