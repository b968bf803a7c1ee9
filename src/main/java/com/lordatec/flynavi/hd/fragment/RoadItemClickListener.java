package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.common.util.DualCallback;

/**
 * Dialog button handler that reports success to the stored DualCallback whichever button was
 * tapped. It neither dismisses the dialog nor reads the fragment.
 */
final class RoadItemClickListener implements DialogInterface.OnClickListener {

    final NaviFragment fragment;

    final DualCallback callback;

    RoadItemClickListener(NaviFragment fragment, DualCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onSuccess();
    }
}
