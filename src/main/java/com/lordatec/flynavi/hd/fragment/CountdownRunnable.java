/*
 * Runs a one-minute countdown on the coupon detail's disabled action button by re-posting itself
 * to the fragment's handler every second. From 60000 ms it shows 60, 59 … 0 over 61 runs. It then
 * calls refreshButtons and clears pendingTask.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.R;

final class CountdownRunnable implements Runnable {
	private int countdownMillis;
	final CouponDetailFragment detailFragment;

	CountdownRunnable(CouponDetailFragment fragment) {
		this.detailFragment = fragment;
		this.countdownMillis = 1000 * 60;
	}

	CountdownRunnable(CouponDetailFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void run() {
		if (countdownMillis >= 0) {
			detailFragment.actionButton.setEnabled(false);
			detailFragment.actionButton.setText(detailFragment.getString(
					R.string.coupon_num_get)
					+ detailFragment.getString(R.string.coupon_timer_unit,
					countdownMillis / 1000));
			countdownMillis -= 1000;
			detailFragment.handler.postDelayed(this, 1000);
		} else {
			detailFragment.refreshButtons();
			detailFragment.pendingTask = null;
		}
	}
}
