/*
 * Runs queued DialogTask items one at a time: enqueue appends to a queue capped at 20, and advance
 * starts the next task only when none is current or the current one reports not busy.
 */
package com.lordatec.flynavi.view.widget.dialog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class DialogTaskQueue {
	// 包含等待处理的任务队列
	private BlockingQueue queue = null;
	// 当前正在处理的任务
	private DialogTask current = null;
	// 结束事件监听器
	private DialogQueueCallback listener;

	public DialogTaskQueue() {
		queue = new ArrayBlockingQueue(20);
	}

	public final void advance() {
		// 当前没有运行的对话框
		if (current == null || !current.isBusy()) {
			// 取出一条待处理任务
			current = (DialogTask) queue.poll();

			// 存在待处理任务
			if (current != null) {
				// 显示等待消息
				current.start();
			} else if (listener != null) {
				DialogQueueCallback callback = listener;
			}
		}
	}

	/**
	 * 向对话框队列尾部增加一个对话框
	 * 
	 * @param task
	 */
	public final boolean enqueue(DialogTask task) {
		// Null is refused, and offer returns false instead of blocking once 20 tasks are waiting.
		if (task == null) {
			return false;
		} else {
			// 尝试入队列
			return queue.offer(task);
		}
	}
}
