/*
 * Handles the search-result create and destroy broadcasts. On create it saves the overlay
 * adapter's items into fragment.resultList and empties the adapter. On destroy it gives resultList
 * back to the adapter.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;

final class MerchantListReceiver extends BroadcastReceiver {
    final MerchantListFragment fragment;

    MerchantListReceiver(MerchantListFragment fragment2) {
        this.fragment = fragment2;
    }

    // Hides the merchant markers while a search result is shown and restores them afterwards
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lordatec.serarch.result.create".equals(action)) {
            if (!(this.fragment.overlayAdapter == null || this.fragment.overlayAdapter.getItems() == null)) {
                // The items are copied into a new list before the adapter is cleared, so the saved
                // list keeps them.
                this.fragment.resultList = new ArrayList<>(this.fragment.overlayAdapter.getItems());
                this.fragment.overlayAdapter.setItems((Collection) null);
            }
        } else if ("com.lordatec.serarch.result.destory".equals(action) && this.fragment.overlayAdapter != null && this.fragment.getActivity() != null) {
            this.fragment.overlayAdapter.setItems(this.fragment.resultList);
        }
    }
}
