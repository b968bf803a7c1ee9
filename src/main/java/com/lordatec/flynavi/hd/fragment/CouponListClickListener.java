package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.hd.R;

/**
 * Handles only the reload button, which retries through reload. The byte constructor argument
 * is unused.
 */
final class CouponListClickListener implements View.OnClickListener {
	final CouponListFragment listFragment;

	CouponListClickListener(CouponListFragment fragment) {
		this.listFragment = fragment;
	}

	CouponListClickListener(CouponListFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.reLoadButton:
			CouponListFragment.reload(listFragment);
			break;
		default:
			break;
		}

	}
}
