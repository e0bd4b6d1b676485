package unnamed;

/** How the client reaches the backup server: directly, with no proxy, in this edition. */
public class ClientEnvironment {
	/**
	 * One shared instance; it holds no state to differ.
	 */
	private static final ClientEnvironment DEFAULT = new ClientEnvironment();

	public static ClientEnvironment getDefault() {
		return DEFAULT;
	}
}
