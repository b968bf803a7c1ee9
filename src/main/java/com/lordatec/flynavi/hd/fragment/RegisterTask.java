/*
 * Sends a registration request built from a RegisterInfo on a background thread and routes the
 * reply to RegisterFragment. A reply counts as accepted only when both status and sub-status are
 * 1. Otherwise the fragment shows either the reply's own message or a generic failure text. When
 * the request throws, errorMessageId holds the message that onEmpty passes to the fragment.
 */
package com.lordatec.flynavi.hd.fragment;

import android.app.Activity;

import com.lordatec.flynavi.common.http.result.RegisterResponse;
import com.lordatec.flynavi.common.request.RegisterInfo;
import com.lordatec.flynavi.common.request.RegisterRequest;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.NetRequestProvider;
import com.lordatec.flynavi.view.widget.dialog.LoadingTask;

final class RegisterTask extends LoadingTask {

    final RegisterFragment fragment;

    /**
     * Starts as the generic failure, so onEmpty has a valid id even if no catch clause ran.
     */
    private int errorMessageId = R.string.regist_req_other_error;

    public RegisterTask(RegisterFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        // Adds nothing beyond LoadingTask's own setup.
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // Expects a RegisterInfo[] and sends only its first element.
        return sendRequest((RegisterInfo[]) args);
    }

    private RegisterResponse sendRequest(RegisterInfo... args) {
        RegisterInfo info = args[0];
        RegisterResponse response = null;
        try {
            RegisterRequest request = new RegisterRequest();
            request.setInfo(info);
            // The reply is cast to RegisterResponse. response stays null if either exception is
            // thrown.
            response = (RegisterResponse) new NetRequestProvider(fragment.getActivity()).requestWithRelogin(request);
        } catch (FlynaviException e) {
            errorMessageId = R.string.net_error_net;
            e.printStackTrace();
        } catch (CodedException e) {
            errorMessageId = R.string.regist_req_other_error;
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public final void onSuccess(Object update) {
        RegisterResponse response = (RegisterResponse) update;
        // Status 1 with sub-status 1 goes to onRegisterSuccess. Status 1 with any other sub-status
        // shows the reply's message id. Any other status shows the generic text, whatever the
        // sub-status.
        if (1 == response.getStatus()) {
            if (1 == response.getSubStatus()) {
                fragment.onRegisterSuccess(response);
            } else {
                fragment.showMessage(response.getMessageId());
            }
        } else {
            fragment.showMessage(R.string.regist_req_other_error);
        }
    }

    @Override
    public final void onEmpty() {
        // Shows the id set by the catch clauses, or the generic default.
        fragment.showMessage(errorMessageId);
    }
}
