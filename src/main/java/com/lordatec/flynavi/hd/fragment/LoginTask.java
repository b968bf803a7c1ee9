/*
 * Logs in with a username and password in the background and stores the resulting account.
 * onSuccess shows a success toast and goes back from the login fragment. onEmpty shows errorResId
 * as a toast unless it is -1. errorResId starts as the generic error, so a null login result
 * without an exception shows that message.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.account.AccountInfo;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class LoginTask extends LoadingTask {
    final LoginFragment fragment;
    private int errorResId = R.string.login_req_other_error;

    public LoginTask(LoginFragment fragment2, Activity activity) {
        super(activity);
        this.fragment = fragment2;
    }

    private AccountInfo login(String... params) {
        // params must hold the username at index 0 and the password at index 1.
        String username = params[0];
        String password = params[1];
        try {
            AccountInfo accountInfo = this.fragment.accountStore.login(username, password);
            if (accountInfo == null) {
                return null;
            }
            // An account without user data or session token is neither saved nor reported with a toast.
            if (accountInfo.loginData == null || accountInfo.token == null) {
                // -1 suppresses the error toast
                this.errorResId = -1;
                return null;
            }
            // The account is added before the result is returned, so it is already stored when the
            // success toast appears.
            this.fragment.accountManager.addUserAccount(password, accountInfo.loginData, accountInfo.token);
            return accountInfo;
        } catch (ServerException e) {
            e.printStackTrace();
            this.errorResId = R.string.login_req_password_error;
        } catch (CodedException e2) {
            e2.printStackTrace();
        } catch (FlynaviException e3) {
            this.errorResId = R.string.net_error_net;
            e3.printStackTrace();
        }
        return null;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return login((String[]) params);
    }

    @Override
    public final void onSuccess(Object data) {
        ToastUtil.show(this.fragment.getActivity(), R.string.login_req_success);
        this.fragment.goBack();
    }

    @Override
    public final void onEmpty() {
        if (this.errorResId != -1) {
            ToastUtil.show(this.fragment.getActivity(), this.errorResId);
        }
    }
}
