/*
 * Starts a new AddFriendTask for the user whose add control was pressed, with that user's id as
 * the task's only parameter.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.view.widget.adapter.OnFriendAddListener;

final class SearchFriendAddListener implements OnFriendAddListener {
    final SearchFriendFragment fragment;

    SearchFriendAddListener(SearchFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFriendAdd(UserInfo userInfo) {
        new AddFriendTask(fragment, fragment.getActivity()).execute(new String[]{userInfo.getUserId()});
    }

}
