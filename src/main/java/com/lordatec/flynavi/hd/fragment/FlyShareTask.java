/*
 * Fetches share text for fragment.sharePoi in the background and sends it through the channel
 * chosen by the integer in params[0]. loadShareLink stores that code in actionType and picks the
 * provider call: 1 and 4 use getSmsText, 2 and 3 use getWeixinText. onSuccess reads actionType
 * again to route the text: 1 to TextSender, 2 to FlyShareFragment.shareText, 4 to the Weibo share
 * screen, and 3 to nothing. An empty or failed result is null, and onEmpty toasts errorResId.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.util.TextSender;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.WeiboShareActions;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class FlyShareTask extends LoadingTask {

    /**
     * Written in loadShareLink on the background thread and read later in onSuccess, so one task
     * instance serves one share action.
     */
    private int actionType;

    final FlyShareFragment fragment;
    /**
     * This is the default toast for an empty or failed load. It changes to the network error only
     * when a FlynaviException is caught.
     */
    private int errorResId = R.string.req_create_fly_share_error;

    public FlyShareTask(FlyShareFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return loadShareLink((Integer[]) params);
    }

    @Override
    public final void onSuccess(Object result) {
        String shareLink = (String) result;
        // Any code outside 1 to 4 matches no case here, and in loadShareLink it also leaves
        // shareLink null.
        switch (actionType) {
            case 1:
                TextSender.send(fragment.getActivity(), shareLink);
                break;
            case 2:
                FlyShareFragment.shareText(fragment, shareLink);
                break;
            case 3:
                break;
            case 4:
                HomeActivity activity = (HomeActivity) fragment.getActivity();
                WeiboShareActions.openWeiboShare(activity, fragment, shareLink, false);
                break;
        }
    }

    private String loadShareLink(Integer[] params) {
        actionType = params[0];
        String shareLink = null;
        try {
            switch (actionType) {
                case 1:
                case 4:
                    shareLink = fragment.shareProvider.getSmsText(fragment.sharePoi);
                    break;
                case 2:
                case 3:
                    shareLink = fragment.shareProvider.getWeixinText(fragment.sharePoi);
                    break;
            }
            // Empty text is turned into null, so it is handled the same way as a failed load.
            shareLink = StringUtil.isEmpty(shareLink) ? null : shareLink;
        } catch (FlynaviException e) {
            errorResId = R.string.net_error_net;
        } catch (CodedException e) {
            // A coded error keeps the default errorResId, and the null result still leads to the
            // error toast.
            e.printStackTrace();
        }

        return shareLink;
    }

    @Override
    public final void onEmpty() {
        ToastUtil.show(fragment.getActivity(), errorResId);
    }

    @Override
    public final void cleanup() {
    }
}
