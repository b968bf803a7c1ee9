/*
 * Toggles the progress dialog's animation: a running animation is stopped, otherwise it is stopped
 * and then started.
 */
package com.lordatec.flynavi.view.widget.dialog;

final class RestartRunner implements Runnable {
	final ProgressDialog owner;

	RestartRunner(ProgressDialog progressDialog) {
		owner = progressDialog;
	}

	@Override
	public final void run() {
		// 动画是否正在运行
		if (owner.animation.isRunning()) {
			owner.animation.stop();
		} else {
			owner.animation.stop();
			owner.animation.start();
		}
	}
}
