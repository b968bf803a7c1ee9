/*
 * Searches for users by keyword on a background task and shows the result list, a no-result toast
 * or an error. doInBackground forwards its parameters to searchFriends, which returns the
 * provider's list, or null when one of the four caught exception types occurs. Network and coded
 * failures set errorMessage for onEmpty to toast. Server and unknown exceptions leave it null and
 * broadcast the password or session error action that FriendBroadcastReceiver handles.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

import java.util.List;

final class SearchFriendTask extends LoadingTask {
    final SearchFriendFragment fragment;
    /**
     * Stays null unless a network or coded failure occurs, so onEmpty shows no toast after the
     * broadcast paths.
     */
    private String errorMessage = null;

    public SearchFriendTask(SearchFriendFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        setCacheKey(fragment.getString(R.string.friend_search_loading));
    }

    private List searchFriends(String... keywords) {
        List results = null;
        try {
            // Only keywords[0] is used, so callers must pass at least one keyword.
            results = fragment.friendProvider.searchFriends(keywords[0]);
        } catch (ServerException e) {
            errorMessage = null;
            FragmentActivity activity = fragment.getActivity();
            Intent pwdIntent = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(pwdIntent);
        } catch (FlynaviException e) {
            errorMessage = fragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            errorMessage = fragment.getString(R.string.friend_search_error);
        } catch (UnknownException e) {
            errorMessage = null;
            FragmentActivity activity = fragment.getActivity();
            Intent pwdIntent = new Intent("com.lordatec.flynavi.hd.sessionError");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(pwdIntent);
        }
        return results;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return searchFriends((String[])params);
    }

    @Override
    public void onSuccess(Object result) {
        // Needs a non-null list; a list of size 0 gives the no-result toast rather than an empty
        // result view.
        List list = (List)result;
        if (list.size() > 0) {
            SearchFriendFragment.showResults(fragment, list);
        } else {
            SearchFriendFragment.showToast(fragment,
                    fragment.getString(R.string.friend_search_no_result));
        }
    }

    @Override
    public void onEmpty() {
        if (!TextUtils.isEmpty(errorMessage)) {
            SearchFriendFragment.showToast(fragment, errorMessage);
        }
    }

}
