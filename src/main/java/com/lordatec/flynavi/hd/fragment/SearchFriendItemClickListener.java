/*
 * Opens the detail view for a tapped friend-search result by selecting its row and dispatching
 * "action.user.detail" with the user's id under the "user_id" key.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.UserInfo;

final class SearchFriendItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFriendFragment fragment;

    SearchFriendItemClickListener(SearchFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserInfo userInfo = (UserInfo) fragment.resultAdapter.getItem(position);
        // Rows of disabled users are ignored entirely: no selection change and no event.
        if (!userInfo.isDisabled()) {
            fragment.resultAdapter.setSelectedPosition(position);
            HomeActivity activity = (HomeActivity)fragment.getActivity();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userInfo.getUserId());
            activity.dispatchEvent(new ActionEvent(
                    "action.user.detail", fragment, bundle));
        }
    }

}
