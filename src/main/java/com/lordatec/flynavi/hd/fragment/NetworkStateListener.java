/*
 * A QueueTask that offers the network setting dialog. isReady is true exactly when there is no
 * connected network. For example, with no active network getActiveNetworkInfo returns null and
 * isReady returns true. start opens the dialog and passes it the DualCallback.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordatec.flynavi.common.util.DualCallback;
import com.lordatec.flynavi.common.util.QueueTask;

final class NetworkStateListener implements QueueTask {

    final NaviFragment fragment;

    NetworkStateListener(NaviFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void start(DualCallback dualCallback) {
        fragment.showNetworkSettingDialog(dualCallback);
    }

    @Override
    public boolean isReady() {
        ConnectivityManager connectivityManager = (ConnectivityManager) fragment
                .getActivity().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager
                .getActiveNetworkInfo();
        boolean flag = (netInfo != null && netInfo
                .isConnected());
        // The result is inverted, so ready means offline.
        return !flag;
    }
}
