/*
 * Reloads SearchPoiCollectFragment's list from its collect provider whenever the
 * "com.lordatec.carefare.changed" broadcast arrives, and ignores every other action.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PoiCollectBroadcastReceiver extends BroadcastReceiver {
    final SearchPoiCollectFragment fragment;

    PoiCollectBroadcastReceiver(SearchPoiCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.lordatec.carefare.changed".equals(intent.getAction())) {
            // The adapter's items are replaced as a whole rather than patched.
            SearchPoiCollectFragment.getAdapter(fragment)
                    .setItems(fragment.collectProvider.getCollects());
        }
    }
}
