/*
 * A unit of work for TaskQueue, which skips the task unless it is ready.
 */
package com.lordatec.flynavi.common.util;

public interface QueueTask {
	public void start(DualCallback callback);

	public boolean isReady();
}
