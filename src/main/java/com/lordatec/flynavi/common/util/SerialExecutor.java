/*
 * Runs submitted runnables one at a time on BaseAsyncTask's pool. scheduleNext polls the next
 * SerialTask wrapper into active and executes it, and execute starts one only when none is active.
 */
package com.lordatec.flynavi.common.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
	final ArrayDeque tasks = new ArrayDeque();
	Runnable active;

	protected synchronized void scheduleNext() {
		if ((active = (Runnable) tasks.poll()) != null) {
			BaseAsyncTask.threadPoolExecutor.execute(active);
		}
	}

	@Override
	public synchronized void execute(final Runnable r) {
		tasks.offer(new SerialTask(this, r));
		if (active == null) {
			scheduleNext();
		}
	}
}
