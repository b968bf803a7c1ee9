/*
 * A task runs in three phases. executeOnExecutor calls onPreExecute on the caller's thread and
 * submits a FutureTask that wraps a WorkerCallable. The result then reaches the shared handler as
 * a message, and finish chooses onPostExecute or onCancelled. Each instance runs only once, which
 * status tracks.
 */
package com.lordatec.flynavi.common.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's own copy of the platform AsyncTask: doInBackground runs on a worker thread, the other
 * callbacks on the main thread. onStart, onResult and onComplete are the hooks of the loading
 * task; they run from onPreExecute, onPostExecute and onCancelled.
 */
public abstract class BaseAsyncTask {
	/** Pool that runs the work of every task. */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(10));
	/** Runs tasks one at a time, in the order they were started; used by execute. */
	public static final Executor EXECUTOR = new SerialExecutor();

	private static final InternalHandler handler = new InternalHandler();

	private final WorkerCallable worker;
	private final FutureTask future;
	private volatile TaskStatus status = TaskStatus.PENDING;
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	public BaseAsyncTask() {
		worker = new WorkerCallable(this);
		future = new FutureTask(worker) {
			@Override
			protected void done() {
				// A task cancelled before it ran still reports, so onCancelled is called.
				if (!taskInvoked.get()) {
					// get() on a cancelled future throws CancellationException, so a task
					// cancelled before it ran posts null. Once taskInvoked is set, this path stays
					// silent and whatever set the flag does the posting.
					try {
						postResult(get());
					} catch (InterruptedException | ExecutionException | CancellationException e) {
						postResult(null);
					}
				}
			}
		};
	}

	Object postResult(Object result) {
		// Message 1 carries the result wrapped in a one-element array; publishProgress sends
		// message 2 with its values.
		handler.obtainMessage(1, new TaskResult(this, new Object[] { result })).sendToTarget();
		return result;
	}

	void finish(Object result) {
		// Cancellation wins even when the work has finished: a task cancelled after doInBackground
		// returned still gets onCancelled with that result. status becomes FINISHED only after the
		// callback, so it reads RUNNING inside the callback.
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = TaskStatus.FINISHED;
	}

	public final TaskStatus getStatus() {
		return status;
	}

	protected abstract Object doInBackground(Object[] params);

	protected void onPreExecute() {
		onStart();
	}

	protected void onPostExecute(Object result) {
		onResult(result);
	}

	protected void onProgressUpdate(Object[] values) {
	}

	protected void onCancelled(Object result) {
		// Through these defaults onComplete is reached only on the cancel path; onPostExecute
		// leads to onResult alone.
		onCancelled();
	}

	protected void onCancelled() {
		onComplete();
	}

	protected void onStart() {
	}

	protected void onResult(Object result) {
	}

	public void onComplete() {
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	public final BaseAsyncTask execute(Object... params) {
		return executeOnExecutor(EXECUTOR, params);
	}

	public final BaseAsyncTask executeOnExecutor(Executor exec, Object... params) {
		// One run per instance: a second execute, or one started from inside onStart, throws
		// because status has already left PENDING before onPreExecute runs.
		if (status != TaskStatus.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task is " + status);
		}
		status = TaskStatus.RUNNING;
		onPreExecute();
		// params are stored before the future is handed to the executor, so the worker sees them
		// when it runs.
		worker.params = params;
		exec.execute(future);
		return this;
	}

	protected final void publishProgress(Object... values) {
		// Progress published after cancel is dropped.
		if (!isCancelled()) {
			handler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
		}
	}
}
