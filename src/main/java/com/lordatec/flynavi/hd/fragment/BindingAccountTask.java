/*
 * Binds an account name of a given type through AccountApi on a background thread, and when the
 * server accepts it writes that name into the stored UserInfo as the mobile field. Server and
 * unknown errors broadcast a local intent instead of choosing a message. Other failures record a
 * string resource id in errorMessageId, which onEmpty shows as a toast. onSuccess toasts the
 * success text and sends the fragment back.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.result.PasswordResult;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.AccountApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class BindingAccountTask extends LoadingTask {

    /**
     * Kept from args[0] so the success path can store it as the user's mobile.
     */
    private String userName;

    final BindingAccountFragment fragment;

    /**
     * -1 means there is no message to show. The two broadcast paths leave it at -1, so onEmpty
     * stays silent for them.
     */
    private int errorMessageId = -1;

    public BindingAccountTask(BindingAccountFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // Expects a String[] of exactly {account, type}.
        return bindAccount((String[]) args);
    }

    private PasswordResult bindAccount(String... args) {
        userName = args[0];
        String type = args[1];
        try {
            // The type string must be a decimal integer such as "1", since Integer.valueOf rejects
            // anything else.
            PasswordResult result = new AccountApi(fragment.getActivity()).requestByKeyAndType(userName, Integer.valueOf(type).intValue());
            if (result.isSuccess()) {
                // The cached UserInfo changes only after the server accepts: it is loaded, given
                // the bound name as mobile, and saved back so later reads see it.
                final AccountHelper helper = AccountHelper.getInstance(fragment.getActivity());
                UserInfo userInfo = helper.loadUserInfo();
                userInfo.setMobile(userName);
                helper.saveUserInfo(userInfo);
                return result;
            }
            // The server answered but refused. Take the result's message id, passing 101 as given,
            // for onEmpty to toast.
            errorMessageId = result.getErrorMessageId(101);
        } catch (ServerException e) {
            // Server errors notify local receivers of the passwordError action instead of setting
            // a message, so errorMessageId stays -1.
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("com.lordatec.flynavi.hd.passwordError"));
            e.printStackTrace();
        } catch (UnknownException e) {
            // Unknown errors likewise send the sessionError action and leave errorMessageId at -1.
            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("com.lordatec.flynavi.hd.sessionError"));
            e.printStackTrace();
        } catch (FlynaviException e) {
            errorMessageId = R.string.net_error_net;
            e.printStackTrace();
        } catch (CodedException e) {
            errorMessageId = R.string.bind_req_other_error;
            e.printStackTrace();
        }
        // Every failure path falls through to null. Only the success branch returns the result.
        return null;
    }

    @Override
    public final void onSuccess(Object update) {
        ToastUtil.show(fragment.getActivity(), R.string.req_bind_success);
        fragment.goBack();
    }

    @Override
    public final void onEmpty() {
        // The -1 guard means no toast after a broadcast failure or when no message was recorded.
        if (errorMessageId != -1) {
            ToastUtil.show(fragment.getActivity(), errorMessageId);
        }
    }

}
