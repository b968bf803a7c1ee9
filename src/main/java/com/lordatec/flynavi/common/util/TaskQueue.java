/*
 * Runs QueueTask objects one after another. startNext polls a pending task, skips it if it is not
 * ready, and starts it with the shared QueueCallback. When nothing is left, startNext notifies the
 * listener. On failure, resumeCurrent retries the current task if it is still ready.
 */
package com.lordatec.flynavi.common.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class TaskQueue {
	private BlockingQueue	pending		= null;
	private QueueTask	    current		= null;
	private Callback		 listener	= null;
	private DualCallback	 callback	= new QueueCallback(this);

	public TaskQueue() {
		// The queue holds at most 10 tasks. When it is full, enqueue returns false rather than
		// blocking.
		this.pending = new ArrayBlockingQueue<QueueTask>(10);
	}

	final synchronized void resumeCurrent() {
		if (current != null && current.isReady()) {
			current.start(callback);
		} else {
			startNext();
		}
	}

	public final void reset() {
		listener = null;
		current = null;
		pending.clear();
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}

	public final synchronized boolean enqueue(QueueTask newTask) {
		return pending.offer(newTask);
	}

	public final synchronized void startNext() {
		current = (QueueTask) pending.poll();
		if (current != null) {
			if (current.isReady()) {
				current.start(callback);
			} else {
				startNext();
			}
		} else if (listener != null) {
			listener.onComplete();
		}
	}
}
