/*
 * Dialog button handler that dispatches the login action event to its HomeActivity, with the
 * account Bundle it was built with as the event's third argument; the button index is ignored.
 */
package com.lordatec.flynavi.hd;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lordatec.flynavi.control.ActionEvent;

/**
 * 重新登录：打开登录页并填入原账户
 */
final class LoginAgainListener implements DialogInterface.OnClickListener {

    final HomeActivity homeActivity;

    final Bundle account;

    LoginAgainListener(HomeActivity activity, Bundle account) {
        this.homeActivity = activity;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        homeActivity.dispatchEvent(new ActionEvent("action.weilu.login.mask", null, account));
    }
}
