/*
 * Drives the binding screen's UI around a verification-code request: onStart shows the loading
 * dialog, and onResult closes it, shows the message id it was given as a toast, and on success
 * disables the request button.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.VerificationCallback;

final class BindingVerificationCallback implements VerificationCallback {
    BindingVerificationCallback(BindingAccountFragment paramBindingAccountFragment) {
        fragment = paramBindingAccountFragment;
    }

    @Override
    public final void onResult(boolean paramBoolean, int paramInt) {
        // A failed request leaves the button enabled so the user can try again.
        if (paramBoolean) {
            fragment.verificationButton.setEnabled(false);
        }
        fragment.progressDialog.dismiss();
        ToastUtil.show(fragment.getActivity(), paramInt);
    }

    @Override
    public final void onStart() {
        fragment.progressDialog.show(fragment.getString(R.string.loading_get_verification), false, null);
    }
    
    final BindingAccountFragment fragment;
}
