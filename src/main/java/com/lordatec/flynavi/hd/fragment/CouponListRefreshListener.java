package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;

/**
 * Pull-to-load callback that passes the refresh to the list fragment's loadNextPage.
 */
final class CouponListRefreshListener implements RefreshListener {
	final CouponListFragment listFragment;

	CouponListRefreshListener(CouponListFragment fragment) {
		this.listFragment = fragment;
	}

	@Override
	public final void onRefresh() {
		CouponListFragment.loadNextPage(listFragment);
	}
}
