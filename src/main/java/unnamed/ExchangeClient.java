package unnamed;

import com.ixdaria.obm.ui.UIRes;

import java.io.IOException;

/**
 * The client's session with the backup server for a run: connecting logs in with the profile's
 * login and reads the user's account; a refusal ends the run.
 */
public class ExchangeClient {
	private final String host;
	private final Context context;

	public ExchangeClient(String host, ClientEnvironment environment, Context context) {
		this.host = host;
		this.context = context;
	}

	public void connect() throws IOException {
		// An empty host fails before any request is sent.
		if ("".equals(host))
			throw new ConnectionException(UIRes.MESSAGES.getString("M_ERR_NO_SERVER"));
		// refresh gives the server's refusal message, or null when the login is accepted.
		String refused = context.refresh();
		if (refused != null)
			throw new ConnectionException(refused);
	}

	/** Nothing stays open between the requests of a session. */
	public void disconnect() {
	}
}
