package unnamed;

/**
 * The configuration the batches of a job are made with.
 */
public interface ConfigFactory {
	/** The version of the batch format. */
	int getVersion();
}
