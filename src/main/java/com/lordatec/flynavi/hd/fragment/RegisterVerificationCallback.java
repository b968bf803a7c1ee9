/*
 * Drives the registration screen's UI around a verification-code request: onStart shows the
 * loading dialog, and onResult dismisses it, disables the code button after a success and toasts
 * the message id it received.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.VerificationCallback;

final class RegisterVerificationCallback implements VerificationCallback {
	RegisterVerificationCallback(RegisterFragment paramRegisterFragment) {
		fragment = paramRegisterFragment;
	}

	@Override
	public final void onResult(boolean paramBoolean, int paramInt) {
        fragment.progressDialog.dismiss();

        // After a failure the button stays enabled for another attempt.
        if (paramBoolean) {
            fragment.verificationCodeButton.setEnabled(false);
        }

        ToastUtil.show(fragment.getActivity(), paramInt);
	}

	@Override
	public final void onStart() {
        fragment.progressDialog.show(fragment.getString(R.string.loading_get_verification), false, null);
	}
	
	final RegisterFragment fragment;
}
