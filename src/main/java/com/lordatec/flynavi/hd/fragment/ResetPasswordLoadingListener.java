/*
 * Drives ResetPasswordFragment's progress dialog and verification button around a
 * verification-code request. It shows a loading dialog on start. On the result it dismisses the
 * dialog, toasts the message id, and disables the code button only if the request succeeded.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.provider.VerificationCallback;

final class ResetPasswordLoadingListener implements VerificationCallback {

    final ResetPasswordFragment fragment;

    ResetPasswordLoadingListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        fragment.progressDialog.show(fragment.getString(R.string.loading_get_verification), false, null);
    }

    @Override
    public final void onResult(boolean success, int messageId) {
        if (success) {
            // Disabled only on success so a failed request can be retried. Nothing here re-enables
            // it.
            fragment.verificationCodeButton.setEnabled(false);
        }
        fragment.progressDialog.dismiss();
        ToastUtil.show(fragment.getActivity(), messageId);
    }

}
