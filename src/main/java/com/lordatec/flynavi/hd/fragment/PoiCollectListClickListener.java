/*
 * Routes the POI collect list screen's upload, download and close buttons. Upload and download
 * first check AccountHelper for a user account; with one, the fragment's confirmation step runs,
 * without one a login mask event is dispatched through HomeActivity instead. Close dispatches
 * action.back, and any other view is ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

/**
 * POI收藏列表操作按钮监听器
 * 
 */
final class PoiCollectListClickListener implements View.OnClickListener {

    PoiCollectListClickListener(PoiCollectListFragment paramPoiCollectListFragment) {
        fragment = paramPoiCollectListFragment;
    }

    @Override
    public final void onClick(View paramView) {
        if (paramView.equals(fragment.uploadButton)) {
            // Syncing needs an account, so this check comes before the fragment's confirmUpload is
            // called.
            if (AccountHelper.getInstance(fragment.getActivity()).hasUserAccount())
                fragment.confirmUpload();
            else
                ((HomeActivity) fragment.getActivity())
                        .dispatchEvent(new ActionEvent("action.weilu.login.mask", fragment, null));
        } else if (paramView.equals(fragment.downloadButton)) {
            if (AccountHelper.getInstance(fragment.getActivity()).hasUserAccount())
                fragment.confirmDownload();
            else
                ((HomeActivity) fragment.getActivity())
                        .dispatchEvent(new ActionEvent("action.weilu.login.mask", fragment, null));
        } else if (paramView.equals(fragment.closeButton))
            ((HomeActivity) fragment.getActivity())
                    .dispatchEvent(new ActionEvent("action.back", fragment, null));
    }
    
    final PoiCollectListFragment fragment;
}
