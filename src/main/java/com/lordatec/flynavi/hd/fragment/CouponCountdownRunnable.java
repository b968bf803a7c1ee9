/*
 * Counts down 60 seconds on the re-get coupon button, using the fragment's handler to re-post
 * itself one second later until time runs out.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.R;

final class CouponCountdownRunnable implements Runnable {
	CouponCountdownRunnable(ReGetCouponFragment fragment) {
		this.fragment = fragment;
		remainingMillis = 60 * 1000;
	}

	/**
	 * The byte argument is ignored; this form only delegates to the one-argument constructor.
	 */
	CouponCountdownRunnable(ReGetCouponFragment paramReGetCouponFragment, byte paramByte) {
		this(paramReGetCouponFragment);
	}

	// ticks once per second until the countdown runs out, then re-enables the button
	@Override
	public final void run() {
        // Using >= 0 gives a last tick that shows 0: the label goes 60, 59 ... 0, the counter then
        // reaches -1000, and the next run restores the button.
        if (remainingMillis >= 0) {
            this.fragment.reGetButton.setEnabled(false);
            this.fragment.reGetButton.setText(this.fragment
                    .getString(R.string.coupon_re_get_label)
                    + this.fragment.getString(R.string.coupon_timer_unit,
                            new Object[] { Integer.valueOf(remainingMillis / 1000) }));
            int i = this.remainingMillis - 1000;
            this.remainingMillis = i;
            this.fragment.handler.postDelayed(this, 1000L);
        } else {
            this.fragment.reGetButton.setEnabled(true);
            this.fragment.reGetButton.setText(R.string.coupon_re_get_label);
        }
	}
	
	final ReGetCouponFragment fragment;
	private int remainingMillis;
}
