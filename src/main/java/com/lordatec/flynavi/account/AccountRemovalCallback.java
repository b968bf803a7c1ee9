/*
 * Adapts notifyAccountChanged to an AccountManager callback, so an asynchronous removal broadcasts
 * the change once it completes.
 */
package com.lordatec.flynavi.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

final class AccountRemovalCallback implements AccountManagerCallback<Boolean> {

    final AccountHelper helper;

    AccountRemovalCallback(AccountHelper accountHelper) {
        this.helper = accountHelper;
    }

    public final void run(AccountManagerFuture<Boolean> future) {
        helper.notifyAccountChanged();
    }

}
