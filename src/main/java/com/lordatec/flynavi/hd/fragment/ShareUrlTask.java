/*
 * Builds share content for the planned route in the background and hands it to the fragment
 * channel chosen by shareType. Codes 1, 2 and 4 build SMS, Weixin or Weibo text from the start
 * point, the final destination and the first route summary. Code 3 builds a URL for the
 * destination alone. A null or empty result makes the task return null, and onEmpty toasts
 * errorMessageId.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.text.TextUtils;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.provider.PoiShareHelper;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class ShareUrlTask extends LoadingTask {

    /**
     * Set by the background step and read again in onSuccess, so each instance serves a single
     * share.
     */
    private int shareType;
    final RoutePlanFragment fragment;

    private int errorMessageId = R.string.req_create_fly_share_error;

    public ShareUrlTask(RoutePlanFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        // Uses the loading message string as the LoadingTask cache key.
        setCacheKey(fragment.getString(R.string.loading_create_fly_share));
    }

    @Override
    public final Object doInBackground(Object[] args) {
        return createShareUrl((Integer[]) args);
    }

    private String createShareUrl(Integer... args) {
        String message = null;
        shareType = args[0];
        try {
            PoiShareHelper shareHelper = new PoiShareHelper(fragment.getActivity());
            String result = null;
            switch (shareType) {
                case 1:
                    result = shareHelper.getSmsMessage(fragment.startPoi, fragment.endPois[fragment.endPois.length - 1], fragment.routeSummary[0]);
                    break;
                case 2:
                    result = shareHelper.getWeixinMessage(fragment.startPoi, fragment.endPois[fragment.endPois.length - 1], fragment.routeSummary[0]);
                    break;
                case 3:
                    // The friend share needs the destination cast to Poi, while the other builders
                    // take the endPois element as it is.
                    result = PoiShareHelper.buildShareUrl((Poi) fragment.endPois[fragment.endPois.length - 1]);
                    break;
                case 4:
                    result = shareHelper.getWeiboText(fragment.startPoi, fragment.endPois[fragment.endPois.length - 1], fragment.routeSummary[0]);
                    break;
                default:
                    break;
            }
            // An empty text counts as failure, leaving message null.
            if (!TextUtils.isEmpty(result)) {
                message = result;
            }
        } catch (FlynaviException e) {
            // Network failures switch the toast to net_error_net. A CodedException keeps the
            // default req_create_fly_share_error.
            errorMessageId = R.string.net_error_net;
        } catch (CodedException e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public final void onSuccess(Object result) {
        // Switches on the same codes as createShareUrl, and an unknown code does nothing in either
        // place.
        String message = (String) result;
        switch (shareType) {
            case 1:
                fragment.sendText(message);
                break;

            case 2:
                fragment.shareText(message);
                break;

            case 3:
                // The friend share pairs the URL with a title template from PoiShareHelper.
                String friendTitle = new PoiShareHelper(fragment.getActivity()).getWeixinFriendTemplate();
                fragment.shareWithAppIcon(friendTitle, message);
                break;

            case 4:
                fragment.switchPage(message);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onEmpty() {
        ToastUtil.show(fragment.getActivity(), errorMessageId);
    }

    /**
     * The empty override means LoadingTask's own cleanup is not run for this task.
     */
    @Override
    public final void cleanup() {
    }

}
