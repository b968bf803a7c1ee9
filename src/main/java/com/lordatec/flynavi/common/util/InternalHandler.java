/*
 * Runs on the main looper to hand TaskResult data back to the task: what 1 finishes the task with
 * the first data item, and what 2 forwards all data as progress.
 */
package com.lordatec.flynavi.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InternalHandler extends Handler {
	InternalHandler() {
		super(Looper.getMainLooper());
	}

    @Override
	public void handleMessage(Message msg) {
		TaskResult result = (TaskResult) msg.obj;
		switch (msg.what) {
		case 1:
			// There is only one result
			result.task.finish(result.data[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.data);
			break;
		}
	}
}
