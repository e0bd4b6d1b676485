package unnamed;

/**
 * Holds a stream to a rate: addBytes sleeps as long as the bytes counted since the rate was set
 * are ahead of it. A rate of 0 means no limit, and the pool is then disabled.
 */
public class BufferPool {
	private long bitsPerSecond;
	private long startTime;
	private long bytes;

	/**
	 * Each call makes a new pool, so limits are not shared between streams.
	 */
	public static BufferPool create() {
		return new BufferPool();
	}

	public static BufferPool getInstance() {
		return new BufferPool();
	}

	/**
	 * Setting a rate restarts the count, so bytes sent before it do not delay later ones.
	 */
	public synchronized void setRateLimit(long bitsPerSecond) {
		this.bitsPerSecond = bitsPerSecond;
		this.startTime = System.currentTimeMillis();
		this.bytes = 0;
	}

	public synchronized boolean isEnabled() {
		return bitsPerSecond > 0;
	}

	public synchronized void addBytes(long count) {
		bytes += count;
		// For example, at 1,000,000 bits/s, 125,000 bytes are due 1000 ms after the start. A rate
		// of 0 divides by zero, so call this only when isEnabled.
		long due = startTime + bytes * 8000 / bitsPerSecond;
		long wait = due - System.currentTimeMillis();
		if (wait > 0) {
			try {
				// The sleep holds the pool's lock, so other threads using this pool wait with it.
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				// The interrupt flag is set again so the caller can still see it.
				Thread.currentThread().interrupt();
			}
		}
	}
}
