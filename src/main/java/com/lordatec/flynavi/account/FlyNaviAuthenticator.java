/*
 * Answers AccountManager requests for this app's account type. getAuthToken yields a token for the
 * system account through a login without credentials, and for the user account by logging in again
 * with the stored password. Removing the user account first ends its session on the server.
 * Results are bundles holding either KEY_AUTHTOKEN or an integer KEY_ERROR_CODE, which
 * AccountHelper.readAuthToken turns back into exceptions.
 */
package com.lordatec.flynavi.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordatec.flynavi.common.http.api.ApiClient;
import com.lordatec.flynavi.common.request.ConfirmRequest;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;

/**
 * The AccountHelper singleton it holds supplies the two fixed accounts that every request is
 * matched against.
 */
public final class FlyNaviAuthenticator extends AbstractAccountAuthenticator {

    private Context context;
    private AccountManager accountManager;
    private AccountHelper accountHelper;

    private UpgradeChecker upgradeChecker;
    private String accountType;

    public FlyNaviAuthenticator(Context context) {
        super(context);
        this.context = context;
        this.accountManager = AccountManager.get(context);
        this.accountType = context.getString(R.string.account_type);
        this.accountHelper = AccountHelper.getInstance(context);
        this.upgradeChecker = new UpgradeChecker(context);
    }


    /**
     * Registers the system account with an empty password first; addAccountExplicitly does nothing
     * if the account already exists. A non-empty token from getToken gives a success bundle. An
     * empty token or a CodedException leaves code 3, and a FlynaviException sets 2.
     */
    private Bundle getSystemAuthBundle(Account account) {
        int errorCode = 3;
        accountManager.addAccountExplicitly(account, "", null/*no extra data*/);

        Bundle result = null;
        try {
            String token = upgradeChecker.getToken();
            if (!TextUtils.isEmpty(token)) {
                result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                result.putString(AccountManager.KEY_AUTHTOKEN, token);
                return result;
            }
        } catch (CodedException e) {
            e.printStackTrace();
        } catch (FlynaviException e) {
            e.printStackTrace();
            errorCode = 2;
            // fall through and return bundle with error code
        }

        result = new Bundle();
        result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        return result;
    }

    /*
     * logs in again with the stored password and returns the new auth token;
     * otherwise returns a bundle with an error code
     */
    private Bundle getUserAuthBundle(Account account) {
        // Code 1 stays when no password is stored, when login throws ServerException, or when the
        // response has no token; readAuthToken maps 1 to ServerException.
        int errorCode = 1;
        String password = accountManager.getPassword(account);
        Bundle result = null;

        if (password != null) {
            try {
                /*
                 * use the mobile number as user name,
                 * falling back to the email
                 */
                UserInfo userInfo = accountHelper.loadUserInfo();
                String username = userInfo.getMobile();
                if (TextUtils.isEmpty(username)) {
                    username = userInfo.getEmail();
                }
                AccountInfo retval = upgradeChecker.login(username, password);
                if (retval != null && !TextUtils.isEmpty(retval.token)) {
                    result = new Bundle();
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
                    result.putString(AccountManager.KEY_AUTHTOKEN, retval.token);
                    return result;
                }
            } catch (ServerException e) {
                e.printStackTrace();
                // fall through and return bundle with error code
            } catch (CodedException e) {
                e.printStackTrace();
                // The codes mirror readAuthToken: 3 means CodedException and 2 means
                // FlynaviException.
                errorCode = 3;
            } catch (FlynaviException e) {
                e.printStackTrace();
                errorCode = 2;
            }
        }
        result = new Bundle();
        result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        // the caller gets only the message of an error bundle
        result.putString(AccountManager.KEY_ERROR_MESSAGE, String.valueOf(errorCode));
        return result;
    }


    /**
     * Sends the cached session token in a ConfirmRequest to end that session on the server; with
     * no token, nothing is sent. Failures are only logged and the result is always true, so
     * removal never depends on the server.
     */
    private boolean logoutSession(Account account) {
        String token = accountManager.peekAuthToken(account, AccountHelper.AUTH_TOKEN_TYPE_SESSION);
        if (token != null) {
            ConfirmRequest request = new ConfirmRequest();
            request.setToken(token);
            Context context = this.context;
            ApiClient client = new ApiClient();
            try {
                client.execute(request);
            } catch (FlynaviException ex) {
                ex.printStackTrace();
            } catch (CodedException ex) {
                ex.printStackTrace();
            }
        }

        return true;
    }


    @Override
    public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * Accounts are created only by AccountHelper.addUserAccount and getSystemAuthBundle, so this
     * and the other unused operations return null.
     */
    @Override
    public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                   String authTokenType, String[] requiredFeatures,
                                   Bundle options) {
        return null;
    }

    @Override
    public final Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                           Account account, Bundle options) {
        return null;
    }

    /**
     * Only the user account may be removed, after its session is ended; the system account and any
     * other account get false.
     */
    @Override
    public final Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response,
                                                 Account account) {
        Bundle result = new Bundle();
        boolean bResult = false;

        Account userAccount = accountHelper.getUserAccount();
        if (userAccount.equals(account)) {
            logoutSession(account);
            bResult = true;
        }
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, bResult);

        return result;
    }

    /**
     * Dispatches on which fixed account is asked for. authTokenType and options are ignored, and
     * any other account gets null.
     */
    @Override
    public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                     String authTokenType, Bundle options) {
        Bundle result = null;

        if (accountHelper.getSystemAccount().equals(account)) {
            result = getSystemAuthBundle(account);
        } else if (accountHelper.getUserAccount().equals(account)) {
            result =  getUserAuthBundle(account);
        }
        return result;
    }

    @Override
    public final String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public final Bundle hasFeatures(AccountAuthenticatorResponse response,
                                    Account account, String[] features) {
        return null;
    }

    @Override
    public final Bundle updateCredentials(AccountAuthenticatorResponse response,
                                          Account account, String authTokenType, Bundle options) {
        return null;
    }

}
