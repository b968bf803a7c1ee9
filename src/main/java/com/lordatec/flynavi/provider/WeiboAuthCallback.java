/*
 * Receives the outcome of the Weibo authorization fragment opened by WeiboManager. On a result it
 * stores the token through saveAccount, shows a toast and opens a dialog. The dialog's cancel
 * button uses DismissClickListener3 and its confirm button uses ShareClickListener.
 */
package com.lordatec.flynavi.provider;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.fragment.DataCallback;
import com.lordatec.flynavi.model.WeiboOAuth;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

/**
 * 微博认证回调
 */
final class WeiboAuthCallback implements DataCallback {

    /**
     * 微博管理器
     */
    final WeiboManager weibo;
    final FragmentActivity activity;

    WeiboAuthCallback(WeiboManager weiboManager, FragmentActivity fragmentActivity) {
        weibo = weiboManager;
        activity = fragmentActivity;
    }

    @Override
    public final void onStart() {
        ToastUtil.show(activity, "\u7ed1\u5b9a\u5fae\u535a\u8d26\u53f7\u5931\u8d25\uff01");
    }

    @Override
    public final void onResult(WeiboOAuth auth) {
        // saveAccount also sends the account-changed broadcast, so listeners see the new binding
        // before the dialog appears.
        weibo.saveAccount(auth);
        ToastUtil.show(activity, "\u7ed1\u5b9a\u5fae\u535a\u6210\u529f\uff01");

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because MessageDialog takes the view as its own custom
        // content.
        View customView = inflater.inflate(R.layout.view_dialog_weibo_binding, null);
        new MessageDialog(activity).setCustomView(customView)
                .setCancelText(activity.getString(R.string.weibo_binding_cancel))
                .setConfirmText(activity.getString(R.string.weibo_binding_ok))
                .setCancelListener(new DismissClickListener3(weibo))
                .setConfirmListener(new ShareClickListener(weibo, activity)).show();

    }
}
