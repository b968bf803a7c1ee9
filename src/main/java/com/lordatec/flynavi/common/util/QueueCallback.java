/*
 * Reports a queue task's outcome to its TaskQueue: success starts the next task, and failure
 * retries the current one.
 */
package com.lordatec.flynavi.common.util;

final class QueueCallback implements DualCallback {
	final TaskQueue queue;

	QueueCallback(TaskQueue queue) {
		this.queue = queue;
	}
	
	@Override
	public void onSuccess() {
		queue.startNext();
	}

	@Override
	public void onFailure() {
		queue.resumeCurrent();
	}
}
