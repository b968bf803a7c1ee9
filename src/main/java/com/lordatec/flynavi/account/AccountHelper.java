/*
 * Keeps the app's signed-in user and a separate system account in the Android AccountManager,
 * under the account type from resources. The user's profile is stored as per-key user data, and
 * its token under the "session" auth token type. One instance bound to the application context is
 * shared through getInstance. Profile writes and removals send a local accountChanged broadcast so
 * listeners can reload through loadUserInfo. Token reads block on getAuthToken and turn the
 * authenticator's numeric error codes back into exceptions.
 */
package com.lordatec.flynavi.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.ServerException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;

import java.util.Date;

public final class AccountHelper {
	/**
	 * Keys under which writeUserInfo stores each UserInfo field as a string and loadUserInfo reads
	 * it back; renaming one leaves values saved under the old key unread.
	 */
	public static final String USER_DATA_RTUID = "rtUid";
	public static final String USER_DATA_MOBILE = "mobile";
	public static final String USER_DATA_EMAIL = "email";
	public static final String USER_DATA_NICKNAME = "nickName";
	public static final String USER_DATA_SEX = "sex";
	public static final String USER_DATA_HEADIMAGE = "headImage";
	public static final String USER_DATA_BIGHEADIMGURL = "bigHeadImgUrl";
	public static final String USER_DATA_SMALLHEADIMGURL = "smallHeadImgUrl";
	public static final String USER_DATA_PROVINCE = "province";
	public static final String USER_DATA_CITY = "city";
	public static final String USER_DATA_BIRTHDAY = "birthday";
	public static final String USER_DATA_SCORE = "score";
	public static final String USER_DATA_GRADE = "grade";
	public static final String USER_DATA_TOTALMILEAGE = "totalMileage";
	public static final String USER_DATA_TOTALTIMESAVING = "totalTimeSaving";
	public static final String USER_DATA_ISSHARELOCATION = "isShareLocation";
	/**
	 * Token type for the token stored in addUserAccount, for readAuthToken's requests and for
	 * every peek of the session token.
	 */
	public static final String AUTH_TOKEN_TYPE_SESSION = "session";
	
	private Context context;
	private AccountManager accountManager;
	private LocalBroadcastManager broadcastManager;
	private String accountType;
	private Account userAccount;
	private Account systemAccount;
	private static AccountHelper instance = null;

	private AccountHelper(Context context) {
		this.context = context;
		accountManager = AccountManager.get(this.context);
		accountType = this.context.getString(R.string.account_type);
		userAccount = new Account("用户账号", accountType);
		systemAccount = new Account("系统账号", accountType);

		this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Keeping the
	 * application context stops the static field from holding an Activity.
	 */
	public static synchronized AccountHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AccountHelper(context.getApplicationContext());
		}

		return instance;
	}

	public final Account getUserAccount() {
		return this.userAccount;
	}

	public final Account getSystemAccount() {
		return this.systemAccount;
	}

	/**
	 * Compares by name and type against every account of this type; a null or empty array gives
	 * false.
	 */
	public final boolean hasUserAccount() {
		boolean bRet = false;

		Account[] accts = accountManager.getAccountsByType(accountType);
		if (null != accts) {
			for (Account acct : accts) {
				if (acct.equals(userAccount)) {
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	/**
	 * Stores the session token directly, so getUserSessionToken can peek it without the
	 * authenticator. It then writes the profile, which also sends the accountChanged broadcast.
	 */
	public void addUserAccount(String password, UserInfo userInfo, String sessionToken) {
		accountManager.addAccountExplicitly(userAccount, password, null);
		accountManager.setAuthToken(userAccount, AUTH_TOKEN_TYPE_SESSION,
										sessionToken);
		writeUserInfo(userAccount, userInfo);
	}

	/**
	 * Blocks until removal finishes, and the platform first asks
	 * FlyNaviAuthenticator.getAccountRemovalAllowed. Failures are only logged, the broadcast is
	 * sent anyway and the result is true in every case.
	 */
	public boolean removeUserAccount() {
		boolean bRet = true;

		AccountManagerFuture<Boolean> future = accountManager.removeAccount(
												userAccount, null, null);
		try {
			// wait for task to finish
			future.getResult();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        // broadcast to indicate that account has changed
        Intent intent = new Intent("com.lordatec.flynavi.hd.accountChanged");
        broadcastManager.sendBroadcast(intent);

		return bRet;
	}

	/**
	 * Non-blocking variant: the callback runs on the main looper once removal completes and sends
	 * the same broadcast, whatever the outcome.
	 */
	public void removeAccountAsync() {
		AccountRemovalCallback removalCallback = new AccountRemovalCallback(this);
		Handler mainHandler = new Handler(this.context.getMainLooper());
		accountManager.removeAccount(userAccount, removalCallback, mainHandler);
	}

	public void notifyAccountChanged() {
        Intent intent = new Intent("com.lordatec.flynavi.hd.accountChanged");
        broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Converts every field to a string: ints and the boolean through String.valueOf, and the
	 * birthday as epoch milliseconds, so a Date at 1500 ms is stored as "1500".
	 */
	private void writeUserInfo(Account account, UserInfo userInfo) {
		String rtUid = userInfo.getRtUid();
		String mobile = userInfo.getMobile();
		String email = userInfo.getEmail();
		String nickName = userInfo.getNickName();
		String sex = userInfo.getSex();
		int headImage = userInfo.getHeadImage();
		String bigHeadImgUrl = userInfo.getBigHeadImgUrl();
		String smallHeadImgUrl = userInfo.getSmallHeadImgUrl();
		String province = userInfo.getProvince();
		String city = userInfo.getCity();
		Date birthday = userInfo.getBirthday();
		String score = userInfo.getScore();
		int grade = userInfo.getGrade();
		String totalMileage = userInfo.getTotalMileage();
		String totalTimeSaving = userInfo.getTotalTimeSaving();
		boolean isShareLocation = userInfo.isShareLocation();

		accountManager.setUserData(account, USER_DATA_RTUID, rtUid);
		accountManager.setUserData(account, USER_DATA_MOBILE, mobile);
		accountManager.setUserData(account, USER_DATA_EMAIL, email);
		accountManager.setUserData(account, USER_DATA_NICKNAME, nickName);
		accountManager.setUserData(account, USER_DATA_SEX, sex);
		accountManager.setUserData(account, USER_DATA_HEADIMAGE, String.valueOf(headImage));
		accountManager.setUserData(account, USER_DATA_BIGHEADIMGURL, bigHeadImgUrl);
		accountManager.setUserData(account, USER_DATA_SMALLHEADIMGURL, smallHeadImgUrl);
		accountManager.setUserData(account, USER_DATA_PROVINCE, province);
		accountManager.setUserData(account, USER_DATA_CITY, city);
		// A null birthday skips the write, so any earlier stored birthday stays and loadUserInfo
		// still returns it.
		if (null != birthday) {
			accountManager.setUserData(account, USER_DATA_BIRTHDAY, String.valueOf(birthday.getTime()));
		}
		accountManager.setUserData(account, USER_DATA_SCORE, score);
		accountManager.setUserData(account, USER_DATA_GRADE, String.valueOf(grade));
		accountManager.setUserData(account, USER_DATA_TOTALMILEAGE, totalMileage);
		accountManager.setUserData(account, USER_DATA_TOTALTIMESAVING, totalTimeSaving);
		accountManager.setUserData(account, USER_DATA_ISSHARELOCATION, String.valueOf(isShareLocation));
        // Sent after all writes, so a receiver that calls loadUserInfo sees the complete profile.
        Intent intent = new Intent("com.lordatec.flynavi.hd.accountChanged");
        broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Writes without checking that the account is registered.
	 */
	public void saveUserInfo(UserInfo userInfo) {
		writeUserInfo(userAccount, userInfo);
	}

	/**
	 * Writes only while the user account exists, so an update arriving after sign-out is dropped.
	 */
	public void updateUserInfo(UserInfo userInfo) {
		if (hasUserAccount()) {
			writeUserInfo(userAccount, userInfo);
		}
	}

	/**
	 * Returns null when no user account is registered; otherwise it reverses writeUserInfo's
	 * conversions. Head image, birthday and grade are parsed only when their key is present, so
	 * missing keys keep UserInfo's defaults.
	 */
	public UserInfo loadUserInfo() {
		UserInfo userInfo = null;

		if (hasUserAccount()) {
			userInfo = new UserInfo();
			
			String string;
			Account account = userAccount;
			
			string =accountManager.getUserData(account, USER_DATA_RTUID);		
			userInfo.setRtUid(string);
			
			string=accountManager.getUserData(account, USER_DATA_MOBILE);		
			userInfo.setMobile(string);
			
			string=accountManager.getUserData(account, USER_DATA_EMAIL);		
			userInfo.setEmail(string);
			
			string=accountManager.getUserData(account, USER_DATA_NICKNAME);		
			userInfo.setNickName(string);
			
			string=accountManager.getUserData(account, USER_DATA_SEX);		
			userInfo.setSex(string);
			
			string=accountManager.getUserData(account, USER_DATA_HEADIMAGE);		
			if (null != string) {
				userInfo.setHeadImage(Integer.valueOf(string));
			}
			
			string=accountManager.getUserData(account, USER_DATA_BIGHEADIMGURL);		
			userInfo.setBigHeadImgUrl(string);
			
			string=accountManager.getUserData(account, USER_DATA_SMALLHEADIMGURL);		
			userInfo.setSmallHeadImgUrl(string);
			
			string=accountManager.getUserData(account, USER_DATA_PROVINCE);		
			userInfo.setProvince(string);
			
			string=accountManager.getUserData(account, USER_DATA_CITY);		
			userInfo.setCity(string);
			
			string=accountManager.getUserData(account, USER_DATA_BIRTHDAY);		
			if (null != string) {
				userInfo.setBirthday(new Date(Long.valueOf(string)));
			}
			
			string=accountManager.getUserData(account, USER_DATA_SCORE);		
			userInfo.setScore(string);
			
			string=accountManager.getUserData(account, USER_DATA_GRADE);		
			if (null != string){
				userInfo.setGrade(Integer.valueOf(string));
			}
			
			string=accountManager.getUserData(account, USER_DATA_TOTALMILEAGE);		
			userInfo.setTotalMileage(string);
			
			string=accountManager.getUserData(account, USER_DATA_TOTALTIMESAVING);		
			userInfo.setTotalTimeSaving(string);
			
			string=accountManager.getUserData(account, USER_DATA_ISSHARELOCATION);		
			// Boolean.valueOf gives true only for "true", ignoring case, so a missing key reads as
			// false.
			userInfo.setShareLocation(Boolean.valueOf(string));
		}

		return userInfo;
	}
	
	/**
	 * Returns a cached token if one is held; otherwise the platform calls
	 * FlyNaviAuthenticator.getAuthToken. Code 1 becomes ServerException, 2 becomes
	 * FlynaviException and anything else becomes CodedException. It blocks, so it must run off the
	 * main thread.
	 */
	private String readAuthToken(Account account) throws FlynaviException, CodedException {
		Bundle bundle = null;
		try {
			/* blocked call */
			AccountManagerFuture<Bundle> future = accountManager.getAuthToken(
													account, AUTH_TOKEN_TYPE_SESSION,
													false/*do not notify auth failure*/,
													null/*must be null in blocking call*/,
													null/*must be null in blocking call*/);
			bundle = (Bundle) future.getResult();
		} catch (AuthenticatorException ex) {
			ex.printStackTrace();
			// the platform hands the authenticator's error bundle on as this exception, the code as its message
			bundle = new Bundle();
			// A message of "1" gives 1, "2" gives 2, and anything else, including null, gives 3.
			bundle.putInt(AccountManager.KEY_ERROR_CODE, "1".equals(ex.getMessage()) ? 1 : "2".equals(ex.getMessage()) ? 2 : 3);
		} catch (Exception ex) {
			// Other failures, such as cancellation or I/O, leave the bundle null, which is
			// reported as CodedException.
			ex.printStackTrace();
		}
		if (null == bundle) {
			throw new CodedException();
		}
		
		String token = null;
		if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
			token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
		} else {
			// getInt returns 0 when the key is absent, and 0 falls into the CodedException branch.
			int resultCode = bundle.getInt(AccountManager.KEY_ERROR_CODE);
			if (resultCode == 1) {
				throw new ServerException();
			} else if (resultCode == 2) {
				throw new FlynaviException();
			} else {
				throw new CodedException();
			}
		}
		
		return token;
	}

    public String getSystemToken() throws FlynaviException, CodedException {
    	return readAuthToken(systemAccount);
    }

    public String getUserToken() throws FlynaviException, CodedException {
    	return readAuthToken(userAccount);
    }

    /**
     * Reads only the cache: it gives null when no token is stored or the token was invalidated,
     * and it never reaches the authenticator.
     */
    public String getUserSessionToken() {
    	return accountManager.peekAuthToken(userAccount, AUTH_TOKEN_TYPE_SESSION);
    }

	/**
	 * Invalidation goes by account type and token value, so the next token request for that
	 * account asks the authenticator again.
	 */
	public void invalidateToken(String token) {
		accountManager.invalidateAuthToken(accountType, token);
	}

	/**
	 * This is the password given to addUserAccount, and getUserAuthBundle sends it when logging in
	 * again.
	 */
	public String getUserPassword() {
		return accountManager.getPassword(userAccount);
	}

	public void setUserPassword(String password) {
		accountManager.setPassword(userAccount, password);
	}

	public void invalidateUserToken(String token) {
		accountManager.invalidateAuthToken(accountType, token);
	}
}
