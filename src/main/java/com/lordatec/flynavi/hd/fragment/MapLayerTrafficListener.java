/*
 * Handles taps on the top traffic info view. The message part opens the message list. A traffic
 * index dispatches a define event carrying that index and its time.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.MessageListActions;
import com.lordatec.flynavi.view.widget.TopTrafficInfoListener;

final class MapLayerTrafficListener implements TopTrafficInfoListener {
    final MapLayerFragment fragment;

    MapLayerTrafficListener(MapLayerFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onMessageClick() {
        MessageListActions.openMessageList((HomeActivity) this.fragment.getActivity(), null, true);
    }

    @Override
    public final void onTrafficIndexClick(int indice, String time) {
        HomeActivity localHomeActivity = (HomeActivity) this.fragment.getActivity();
        Bundle localBundle = new Bundle();
        // The handler of the define event reads the values under "data_indice" and "data_time".
        // The event carries no source fragment.
        localBundle.putInt("data_indice", indice);
        localBundle.putString("data_time", time);
        localHomeActivity.dispatchEvent(new ActionEvent("action.traffic.indice.define", null, localBundle));
    }
}
