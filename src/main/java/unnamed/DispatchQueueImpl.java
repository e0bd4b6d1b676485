/*
 * A bounded queue of batches guarded by its own monitor. put waits while the queue is full and
 * take waits while it is empty. close lets take drain what is left, and cancel drops everything
 * and wakes every waiter.
 */
package unnamed;

import java.util.LinkedList;

/**
 * A RequestQueue that holds a few batches at most, so reading files keeps pace with sending them.
 */
public class DispatchQueueImpl implements RequestQueue {
	private final int capacity;
	private final LinkedList batches = new LinkedList();
	private boolean closed;
	private boolean cancelled;

	public DispatchQueueImpl(int capacity) {
		this.capacity = capacity;
	}

	public synchronized void put(BaseUpdateFile batch) throws InterruptedException {
		while (batches.size() >= capacity && !cancelled)
			wait();
		// After cancel, a waiting or new put stops waiting and drops its batch without queuing it.
		if (!cancelled) {
			batches.add(batch);
			notifyAll();
		}
	}

	public synchronized BaseUpdateFile take() throws InterruptedException {
		while (batches.isEmpty() && !closed && !cancelled)
			wait();
		// A null return means either cancelled, or closed with no batches left.
		if (cancelled || batches.isEmpty())
			return null;
		notifyAll();
		return (BaseUpdateFile) batches.removeFirst();
	}

	public synchronized void close() {
		closed = true;
		notifyAll();
	}

	public synchronized void cancel() {
		cancelled = true;
		batches.clear();
		notifyAll();
	}
}
