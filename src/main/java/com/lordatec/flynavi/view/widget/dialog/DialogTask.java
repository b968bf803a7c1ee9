package com.lordatec.flynavi.view.widget.dialog;

/**
 * 对话框队列项目
 */
public interface DialogTask {

	/**
	 * 当前任务是否处于Run状态
	 */
	boolean isBusy();

	/**
	 * 运行
	 */
	void start();
}
