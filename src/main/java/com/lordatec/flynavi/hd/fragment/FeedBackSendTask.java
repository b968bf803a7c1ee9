/*
 * Sends the suggestion and contact text from FeedBackFragment's two edit fields through
 * RemoteFlagApi.queryFlag in the background. A true result toasts success and dispatches
 * "action.back" to HomeActivity to leave the screen, while false only toasts failure. Caught
 * exceptions return null, leaving errorMessage for onEmpty to show. A ServerException instead
 * clears the message and sends a local broadcast, so onEmpty shows nothing for it.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.RemoteFlagApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class FeedBackSendTask extends LoadingTask {
    private String errorMessage = null;
    final FeedBackFragment feedBackFragment;

    public FeedBackSendTask(FeedBackFragment fragment, final Activity activity) {
        super(activity);
        this.feedBackFragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return sendFeedBack();
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is unboxed directly, so this path relies on sendFeedBack having returned a
        // non-null Boolean.
        if ((Boolean) result) {
            ToastUtil.show(feedBackFragment.getActivity(), R.string.feed_back_send_success);
            ActionEvent actionEvent = new ActionEvent("action.back", feedBackFragment, null);
            HomeActivity activity = (HomeActivity) feedBackFragment.getActivity();
            activity.dispatchEvent(actionEvent);
        } else {
            ToastUtil.show(feedBackFragment.getActivity(), R.string.feed_back_send_failed);
        }
    }

    @Override
    public final void onEmpty() {
        if (errorMessage != null) {
            ToastUtil.show(feedBackFragment.getActivity(), errorMessage);
        }
    }

    private Boolean sendFeedBack() {
        String content = feedBackFragment.suggestionEdit.getText().toString();
        String contact = feedBackFragment.contactEdit.getText().toString();
        try {
            RemoteFlagApi remoteFlagApi = new RemoteFlagApi(feedBackFragment.getActivity());
            return remoteFlagApi.queryFlag(content, contact);
        } catch (ServerException e) {
            // The message is cleared so onEmpty stays silent. Handling is left to whatever is
            // registered with LocalBroadcastManager for this action, since a local broadcast
            // reaches only receivers in this process.
            errorMessage = null;
            Context context = feedBackFragment.getActivity().getApplicationContext();
            Intent i = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        } catch (FlynaviException e) {
            errorMessage = feedBackFragment.getString(R.string.net_error_net);
        } catch (CodedException e) {
            // The exception's code is used as a string resource id. -1 means no specific message
            // and falls back to feed_back_send_failed; any other code must be a valid resource id,
            // or getString throws.
            errorMessage = e.getCode() != -1 ? feedBackFragment.getString(e.getCode()) : feedBackFragment.getString(R.string.feed_back_send_failed);
        }
        return null;
    }
}
