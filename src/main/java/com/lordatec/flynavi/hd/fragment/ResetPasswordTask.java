/*
 * Resets a password on a background thread from {account, password, code}, sending the account as
 * email or phone. The result is a three-state Boolean: true when status is 1, false when the
 * server refused, and null when the request threw. errorMessageId carries the text for the last
 * two cases. onSuccess calls the fragment's success hook only for true and otherwise shows
 * errorMessageId, as onEmpty does.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.http.result.ResetPasswordResponse;
import com.lordatec.flynavi.common.request.ResetPasswordRequest;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.NetRequestProvider;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class ResetPasswordTask extends LoadingTask {

    final ResetPasswordFragment fragment;

    /**
     * Default used when no branch below overrides it.
     */
    private int errorMessageId = R.string.reset_password_req_other_error;

    public ResetPasswordTask(ResetPasswordFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        return resetPassword((String[]) args);
    }

    private Boolean resetPassword(String... args) {
        // null marks that no answer arrived (an exception), as distinct from false, which means
        // answered but refused.
        Boolean success = null;
        try {
            String account = args[0];
            String password = args[1];
            String vCode = args[2];
            ResetPasswordRequest request = new ResetPasswordRequest();
            request.setEmailOrPhone(account);
            request.setPassword(password);
            request.setCode(vCode);
            ResetPasswordResponse response = (ResetPasswordResponse) new NetRequestProvider(fragment.getActivity()).requestWithRelogin(request);
            if (response.getStatus() == 1) {
                // The success path also sets a message id, but onSuccess does not show it when the
                // result is true.
                errorMessageId = R.string.reset_password_req_success;
                success = true;
            } else {
                // On refusal, the server's own message id is used.
                errorMessageId = response.getMessageId();
                success = false;
            }
        } catch (CodedException e) {
            e.printStackTrace();
            errorMessageId = R.string.reset_password_req_other_error;
        } catch (FlynaviException e) {
            e.printStackTrace();
            errorMessageId = R.string.net_error_net;
        }
        return success;
    }

    @Override
    public final void onSuccess(Object success) {
         // The null check comes before unboxing, because casting a null Boolean to boolean would
         // throw.
         if (success != null && ((Boolean) success)) {
             fragment.onResetPasswordSuccess();
         } else {
             fragment.showMessage(errorMessageId);
         }
    }

    @Override
    public final void onEmpty() {
        fragment.showMessage(errorMessageId);
    }
}
