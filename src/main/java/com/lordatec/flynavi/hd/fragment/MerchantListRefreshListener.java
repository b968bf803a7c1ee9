/*
 * Links the list's pull-to-refresh gesture to the merchant list fragment, which then loads the
 * previous page.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.view.widget.refreshView.RefreshListener;

final class MerchantListRefreshListener implements RefreshListener {
    final MerchantListFragment fragment;

    MerchantListRefreshListener(MerchantListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadPreviousPage();
    }
}
