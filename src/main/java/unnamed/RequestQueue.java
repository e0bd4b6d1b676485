package unnamed;

/**
 * The batches of a job on their way from the generator to the dispatcher.
 */
public interface RequestQueue {
	/** Waits while the queue is full. */
	void put(BaseUpdateFile batch) throws InterruptedException;

	/** The next batch; null once the queue is closed and empty, or cancelled. */
	BaseUpdateFile take() throws InterruptedException;

	/** No more batches will be put. */
	void close();

	/** Drops the batches and ends the dispatch. */
	void cancel();
}
