package unnamed;

/**
 * Whether replication prints its debug messages: the system property rps.debug. The three
 * names are one flag.
 */
public interface DebugConfig {
	/**
	 * Read once, when the interface loads; true only for the text "true", in any case.
	 */
	boolean DEBUG = Boolean.getBoolean("rps.debug");
	boolean enabled = DEBUG;
	boolean debug = DEBUG;
}
