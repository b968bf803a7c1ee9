/*
 * Pairs a BaseAsyncTask with the values to post, so one main-thread message can carry both.
 */
package com.lordatec.flynavi.common.util;

/**
 * A task with the values it posts to the main thread: its result, or its progress values.
 */
final class TaskResult {
	final BaseAsyncTask task;
	final Object[] data;

	TaskResult(BaseAsyncTask task, Object[] data) {
		this.task = task;
		this.data = data;
	}
}
