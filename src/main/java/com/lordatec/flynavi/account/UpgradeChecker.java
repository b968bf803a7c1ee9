/*
 * Performs the login request for both accounts and reacts to the server's upgrade status. login
 * fills a LoginInfo with credentials, fixed client and platform fields, the device MAC address,
 * the version code and the stored channel id, then sends it through ApiClient. Any upgrade status
 * is announced as a sticky broadcast carrying the UpgradeInfo. After a successful login the rtUid
 * and user extra are saved in SettingsStore.
 */
package com.lordatec.flynavi.account;

import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.common.http.api.ApiClient;
import com.lordatec.flynavi.common.request.LoginInfo;
import com.lordatec.flynavi.common.request.LoginRequest;
import com.lordatec.flynavi.common.http.result.LoginResponse;
import com.lordatec.flynavi.common.util.DeviceInfo;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.provider.SettingsStore;

public final class UpgradeChecker {
    private Context context = null;
    private SettingsStore provider = null;


    public UpgradeChecker(Context context) {
        this.context = context.getApplicationContext();
        this.provider = new SettingsStore(context);
    }


    /**
     * Upgrade status 2 or 4 broadcasts and returns an AccountInfo with no token, ignoring the
     * result code. Status 1 broadcasts but still evaluates the result. Result code 1 or 3 returns
     * the token and login data, and 2 throws ServerException. Any other code succeeds only when
     * the login status is 1, giving a token without login data; otherwise it throws
     * CodedException.
     */
    public final AccountInfo login(String username, String password) throws CodedException, FlynaviException {
        int resultCode = 0;
        int upgradeStatus = 0;

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(username);
        loginInfo.setPassword(password);
        loginInfo.setClientId("YOUR_CLIENT_ID");
        loginInfo.setClientPwd("YOUR_CLIENT_SECRET");
        loginInfo.setPlatform("1007");
        loginInfo.setPlatformType("1000");
        loginInfo.setMacAddress(DeviceInfo.getMacAddress(context));
        loginInfo.setVersion(String.valueOf(DeviceInfo.getVersionCode(context)));
        loginInfo.setChannelId(provider.getChannelId());

        LoginRequest request = new LoginRequest();
        request.setParams(loginInfo);

        Context context = this.context;
        ApiClient client = new ApiClient();
        LoginResponse response = (LoginResponse) client.execute(request);

        AccountInfo account = new AccountInfo();
        if (response.getUpgradeStatus() == 2) {
            UpgradeInfo upgradeInfo = response.getUpgradeInfo();
            Intent intent = new Intent("com.lordatec.upgrade.force");
            intent.putExtra("upgradeInfo", upgradeInfo);
            // A sticky broadcast is kept after sending, so receivers registered later still get
            // the upgrade info.
            context.sendStickyBroadcast(intent);

            // Zeroing both values keeps the SettingsStore update below from running.
            resultCode = 0;
            upgradeStatus = 0;
        } else {
            if (response.getUpgradeStatus() == 4) {
                UpgradeInfo upgradeInfo = response.getUpgradeInfo();
                Intent intent = new Intent("com.lordatec.upgrade.unavailable");
                intent.putExtra("upgradeInfo", upgradeInfo);
                context.sendStickyBroadcast(intent);

                resultCode = 0;
                upgradeStatus = 0;
            } else {
                if (response.getUpgradeStatus() == 1) {
                    UpgradeInfo upgradeInfo = response.getUpgradeInfo();
                    Intent intent = new Intent("com.lordatec.upgrade.selectable");
                    intent.putExtra("upgradeInfo", upgradeInfo);
                    context.sendStickyBroadcast(intent);
                }

                resultCode = response.getResultCode();

                if ((resultCode == 1) || (resultCode == 3)) {
                    upgradeStatus = 0;
                    account.token = response.getToken();
                    account.loginData = response.getLoginData();
                } else if (resultCode == 2) {
                    throw new ServerException();
                } else {
                    upgradeStatus = response.getLoginStatus();
                    if (upgradeStatus != 1) {
                        throw new CodedException();
                    }
                    account.token = response.getToken();
                }
            }
        }
        // Persists user data only for result code 1 or login status 1. With result code 3 a token
        // is returned but nothing is stored, and a null rtUid keeps the stored one.
        if ((resultCode == 1) || (upgradeStatus == 1)) {
            Integer rtUid = response.getRtUid();
            if (rtUid != null) {
                provider.setRtUid(rtUid);
            }
            provider.setUserExtra(response.getUserExtra());
        }
        return account;

    }


    /**
     * Logs in with null credentials. Under upgrade status 2 or 4 the token is null, which
     * getSystemAuthBundle treats as failure code 3.
     */
    public final String getToken() throws CodedException, FlynaviException {
        return login(null, null).token;
    }

}
