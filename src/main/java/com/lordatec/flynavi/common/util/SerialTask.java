/*
 * Wraps a task so its SerialExecutor is asked for the next task when this one ends.
 */
package com.lordatec.flynavi.common.util;

/**
 * Runs one task of a SerialExecutor and then lets the executor start the next one.
 */
final class SerialTask implements Runnable {
	final SerialExecutor executor;
	final Runnable task;

	SerialTask(SerialExecutor executor, Runnable task) {
		this.executor = executor;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
