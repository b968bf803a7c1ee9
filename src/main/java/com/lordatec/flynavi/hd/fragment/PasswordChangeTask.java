package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.http.result.PasswordResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.AccountApi;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

/**
 * Submits a new password in the background for ModifyPasswordFragment. doInBackground takes a
 * String[] whose first element is the password, calls AccountApi.requestByKey, and returns the
 * result only when it reports success. onSuccess stores the password in AccountHelper before
 * onModifySuccess runs. Server and unknown errors send local broadcasts and leave errorCode at -1,
 * so onEmpty stays silent for them.
 */
final class PasswordChangeTask extends LoadingTask {

    final ModifyPasswordFragment fragment;

    private Context context = null;

    private String password;

    /**
     * -1 means there is no message for the fragment. Any other value is a string resource id
     * passed to onModifyFailed.
     */
    private int errorCode = -1;

    public PasswordChangeTask(ModifyPasswordFragment fragment,
            Activity activity) {
        super(activity);
        this.fragment = fragment;
        context = activity.getApplicationContext();
    }

    @Override
    public Object doInBackground(Object... params) {
        PasswordResult modifyPasswordResult = changePassword((String[]) params);
        return modifyPasswordResult;
    }

    private PasswordResult changePassword(String... params) {
        // Kept in a field so that onSuccess stores the same password the request sent.
        password = params[0];
        AccountApi accountApi = new AccountApi(context);
        try {
            PasswordResult passwordResult = accountApi
                    .requestByKey(password);
            if (passwordResult.isSuccess()) {
                return passwordResult;
            } else {
                errorCode = passwordResult.getErrorMessageId(101);
            }
        } catch (ServerException e) {
            Intent intent = new Intent("com.lordatec.flynavi.hd.passwordError");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            e.printStackTrace();
        } catch (UnknownException e) {
            Intent intent = new Intent("com.lordatec.flynavi.hd.sessionError");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            e.printStackTrace();
        } catch (FlynaviException e) {
            // A network failure maps to the network-error text, and a CodedException maps to the
            // generic modify-password error.
            errorCode = R.string.net_error_net;
            e.printStackTrace();
        } catch (CodedException e) {
            errorCode = R.string.modify_password_req_other_error;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(Object result) {
        AccountHelper accountHelper = AccountHelper.getInstance(fragment.getActivity());
        accountHelper.setUserPassword(password);
        fragment.onModifySuccess();
    }

    @Override
    public void onEmpty() {
        if (errorCode != -1) {
            fragment.onModifyFailed(errorCode);
        }
    }

    /**
     * The body is empty, so this task does nothing at cleanup.
     */
    @Override
    public void cleanup() {
    }

}
