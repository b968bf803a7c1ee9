/*
 * One-second tick of a verification-code countdown. While countdown is positive, each run
 * decrements it, shows the remaining seconds and reschedules countdownTask; the run that finds
 * zero re-enables the button.
 */
package com.lordatec.flynavi.view.widget;

import android.os.Handler;
import android.util.TypedValue;

final class VerificationCodeCountdown implements Runnable {

	final VerificationCodeButton button;

	VerificationCodeCountdown(VerificationCodeButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		if (button.countdown > 0) {
			button.countdown--;
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Starting from 3, successive runs show 2, 1 and 0 a second apart, and the fourth run
			// enables the button.
			button.setText(button.countdown + "秒后重新获取");
			button.postInvalidate();

			Handler handler = button.getHandler();
			// getHandler is null while the button is detached, and then the ticks stop without
			// re-enabling it.
			if (handler != null) {
				handler.postDelayed(button.countdownTask, 1000);
			}
		} else {
			button.setEnabled(true);
		}
	}
}
