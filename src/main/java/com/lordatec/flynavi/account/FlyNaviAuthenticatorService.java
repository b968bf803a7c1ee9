/*
 * Bound service that creates a new FlyNaviAuthenticator on every bind and returns its binder to
 * the caller.
 */
package com.lordatec.flynavi.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 账户服务：系统的AccountManager经此绑定FlyNaviAuthenticator
 */
public final class FlyNaviAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new FlyNaviAuthenticator(this).getIBinder();
    }
}
