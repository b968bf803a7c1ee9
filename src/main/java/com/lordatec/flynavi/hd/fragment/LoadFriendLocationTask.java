/*
 * Looks up one friend's location in the background and reports the outcome on the UI thread.
 * errorCode starts at -1. The worker sets it to a string resource when there is a message to show,
 * or to -2 or -3 for password and session failures, which go out as local broadcasts instead.
 * onPreExecute shows a loading message. onPostExecute shows a toast, shows the location unless a
 * network or service error occurred, and hides the loading message.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.RelationException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.FriendLocationInfo;

final class LoadFriendLocationTask extends AsyncTask {
    final FriendListFragment fragment;
    private FriendInfo friend = null;
    private int errorCode = -1;

    LoadFriendLocationTask(FriendListFragment fragment2) {
        this.fragment = fragment2;
    }

    LoadFriendLocationTask(FriendListFragment fragment2, byte b) {
        this(fragment2);
    }

    private FriendLocationInfo loadFriendLocation(FriendInfo... params) {
        FriendLocationInfo location = null;
        // Only the first friend passed to execute is used. It is kept in a field so startTracking
        // still runs when the query throws.
        this.friend = params[0];
        try {
            // A result whose getLocation() is null is still returned, but it is flagged with the
            // no-location message.
            location = this.fragment.locationProvider.locate(new FriendLocationInfo(this.friend));
            if (location.getLocation() == null) {
                this.errorCode = R.string.interactive_traval_no_location;
            }
        } catch (ServerException e) {
            this.errorCode = -2;
            LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(new Intent("com.lordatec.flynavi.hd.passwordError"));
        } catch (UnknownException e2) {
            this.errorCode = -3;
            LocalBroadcastManager.getInstance(this.fragment.getActivity()).sendBroadcast(new Intent("com.lordatec.flynavi.hd.sessionError"));
        } catch (RelationException e3) {
            // If the relation matches neither case, errorCode stays at -1 and no toast follows.
            switch (e3.getRelation()) {
                case not_friend:
                    this.errorCode = R.string.interactive_traval_not_friend;
                    break;
                case not_share_location:
                    this.errorCode = R.string.interactive_traval_no_more_share;
                    break;
            }
        } catch (CodedException e4) {
            this.errorCode = R.string.interactive_traval_service_error;
        } catch (FlynaviException e5) {
            this.errorCode = R.string.net_error_net;
        }
        // Tracking starts after the lookup, whether it succeeded or ended in one of the caught
        // exceptions.
        this.fragment.locationProvider.startTracking(this.friend);
        return location;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return loadFriendLocation((FriendInfo[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        FriendLocationInfo location = (FriendLocationInfo) obj;
        super.onPostExecute(location);
        // Only positive codes are string resources to show
        if (this.errorCode > 0) {
            ToastUtil.show(this.fragment.getActivity(), this.errorCode);
        }
        // For password, session, relation and no-location outcomes, the location is still passed
        // to showFriendLocation; after a caught exception that location is null.
        if (!(this.errorCode == R.string.net_error_net || this.errorCode == R.string.interactive_traval_service_error)) {
            this.fragment.showFriendLocation(location);
        }
        this.fragment.hideLoading();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.fragment.showLoading(this.fragment.getString(R.string.interactive_traval_load_location));
    }
}
