package unnamed;

/**
 * The options of a backup's log session on the server, sent as one parameter when the session
 * starts.
 */
public class SessionOptions {
	private String parameter = "";

	public String getParameter() {
		return parameter;
	}
}
