/*
 * Runs the owner's doInBackground at background thread priority, first marking the task as
 * invoked, then posts the result back through the owner.
 */
package com.lordatec.flynavi.common.util;

final class WorkerCallable extends WorkerBase {
	final BaseAsyncTask owner;

	WorkerCallable(BaseAsyncTask owner) {
		this.owner = owner;
	}
	
	@Override
	public Object call() {
		owner.taskInvoked.set(true);
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return owner.postResult(owner.doInBackground(params));
	}
}
