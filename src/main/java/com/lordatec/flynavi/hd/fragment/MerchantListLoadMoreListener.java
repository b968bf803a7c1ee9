/*
 * Links the list's load-more gesture to the merchant list fragment, which then loads the next page
 * of merchants.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.refreshView.LoadMoreListener;

final class MerchantListLoadMoreListener implements LoadMoreListener {
    final MerchantListFragment fragment;

    MerchantListLoadMoreListener(MerchantListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.loadNextPage();
    }
}
