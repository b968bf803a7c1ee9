/*
 * Drives the account screens of a started HomeActivity through Robolectric against a BackendServer
 * started once for the whole class, so each test registers a phone number of its own. Each test
 * begins on a fresh Home with the Weilu menu clicked open. The helpers click, type, and then wait
 * for the resulting toast, dialog or fragment instead of expecting it at once. Outcomes are
 * checked on screen, through AccountHelper, and through the status of raw requests. After logging
 * out and in again, they are also checked against what the server sends back.
 */
package com.lordatec.flynavi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lordatec.flynavi.common.http.api.ApiClient;
import com.lordatec.flynavi.common.request.CheckEmailRequest;
import com.lordatec.flynavi.common.request.ResetPasswordRequest;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.fragment.BindingAccountFragment;
import com.lordatec.flynavi.hd.fragment.HomePages;
import com.lordatec.flynavi.hd.fragment.LoginFragment;
import com.lordatec.flynavi.hd.fragment.ModifyPasswordFragment;
import com.lordatec.flynavi.hd.fragment.PersonalDetailFragment;
import com.lordatec.flynavi.hd.fragment.RegisterFragment;
import com.lordatec.flynavi.hd.fragment.ResetPasswordFragment;
import com.lordatec.flynavi.hd.fragment.WeiboAuthFragment;
import com.lordatec.flynavi.hd.fragment.WeiluFragment;
import com.lordatec.flynavi.hd.fragment.WeiluLoggedInFragment;
import com.lordatec.flynavi.provider.NetRequestProvider;
import com.lordatec.flynavi.provider.VerificationManager;
import com.lordatec.flynavi.view.widget.EditTextWithClear;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The account jobs from Home's Weilu menu against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private HomeActivity home;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once before any test, so all tests in the class share the one backend.
		BackendServer.start();
	}

	@Before
	public void openWeilu() throws Exception {
		// Each test begins on the Weilu menu of a newly started Home, and the helpers then find
		// its pages through page().
		home = HomePages.startHome();
		home.findViewById(R.id.weiluRelativeLayout).performClick();
	}

	/** What Home's onDestroy does for its session broadcasts, or this Home would answer a later test's too. */
	@After
	public void stopHomeHearingSessionErrors() throws Exception {
		// The receiver is held in a HomeActivity field read by reflection; setAccessible lets the
		// test read it whatever its access modifier.
		Field receiver = HomeActivity.class.getDeclaredField("sessionErrorReceiver");
		receiver.setAccessible(true);
		LocalBroadcastManager.getInstance(home).unregisterReceiver((BroadcastReceiver) receiver.get(home));
	}

	private <T extends Fragment> T page(Class<T> type) throws Exception {
		// Waits until Home's fragment manager holds a fragment of that class and returns it, so
		// callers can ask for a page right after the click that opens it.
		return HomePages.await(() -> HomePages.fragment(home.getSupportFragmentManager(), type));
	}

	private static void click(Fragment page, int id) {
		// Both shadows are cleared first, so any toast or dialog seen afterwards can only come
		// from this click.
		ShadowToast.reset();
		ShadowDialog.reset();
		page.getView().findViewById(id).performClick();
	}

	private void expectToast(int resId) throws Exception {
		String text = home.getString(resId);
		// The check is retried through HomePages.await until the newest toast shows the resource's
		// text; a toast with other text, or none at all, keeps it waiting.
		HomePages.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Fragment page, int id) {
		View view = page.getView().findViewById(id);
		// Fields built as EditTextWithClear are read through their own getText; any other view
		// must be a TextView or the cast fails.
		return (view instanceof EditTextWithClear ? ((EditTextWithClear) view).getText() : ((TextView) view).getText()).toString();
	}

	private boolean loggedIn() {
		// Login state comes from AccountHelper, not from whichever page is showing.
		return AccountHelper.getInstance(home).hasUserAccount();
	}

	/** Sends the SMS code to the phone from the form's code button and types the code that reached it. */
	private void enterCode(Fragment form, String phone, int codeField) throws Exception {
		click(form, R.id.verificationCodeButton);
		expectToast(R.string.get_verification_code_success);
		// The code is read from the backend for that phone, which works only after the success
		// toast shows that the server has issued one.
		HomePages.type(form, codeField, BackendServer.getCode(phone));
	}

	private void register(String phone, String password) throws Exception {
		// While logged out, the Weilu page's right button opens registration.
		click(page(WeiluFragment.class), R.id.rightButton);
		RegisterFragment form = page(RegisterFragment.class);
		HomePages.type(form, R.id.nickNameEditText, "李明");
		HomePages.type(form, R.id.mobileEditText, phone);
		enterCode(form, phone, R.id.verificationCodeEditText);
		HomePages.type(form, R.id.passwordEditText, password);
		HomePages.type(form, R.id.passwordConfirmEditText, password);
		// Returns only after the success toast. Registration leaves the new user logged in, as the
		// first test checks.
		click(form, R.id.registBottom);
		expectToast(R.string.regist_req_success);
	}

	private void logIn(String account, String password) throws Exception {
		click(page(WeiluFragment.class), R.id.leftButton);
		LoginFragment form = page(LoginFragment.class);
		HomePages.type(form, R.id.usernameEditText, account);
		HomePages.type(form, R.id.passwordEditText, password);
		// Nothing is awaited here; each caller checks its own outcome, whether a success toast or
		// an error.
		click(form, R.id.loginButton);
	}

	private void logOut() throws Exception {
		// While logged in, the same right button of the Weilu page logs out.
		click(page(WeiluFragment.class), R.id.rightButton);
		// The logout toast is matched against a literal, not a string resource, and the account
		// must be gone afterwards.
		HomePages.await(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loggedIn());
	}

	private PersonalDetailFragment openProfile() throws Exception {
		// Clicking the name on the logged-in page opens the personal detail page.
		click(page(WeiluLoggedInFragment.class), R.id.nameTextView);
		return page(PersonalDetailFragment.class);
	}

	@Test
	public void registerLogOutAndLogInAgain() throws Exception {
		register("13900001043", "secret1");
		assertTrue(loggedIn());
		assertEquals("李明", text(page(WeiluLoggedInFragment.class), R.id.nameTextView));
		// Kept so the check below can show that this session's token is no longer accepted after
		// logout.
		String session = AccountHelper.getInstance(home).getUserSessionToken();

		logOut();
		CheckEmailRequest request = new CheckEmailRequest();
		request.setEmailOrPhone("13900001043");
		request.setToken(session);
		// A raw request carrying the old session token, sent after logout, must come back with
		// status 8. The last test gets status 1 for the same request with a live token.
		assertEquals(8, new ApiClient().execute(request).getStatus());

		logIn("13900001043", "secret1");
		expectToast(R.string.login_req_success);
		assertEquals("李明", text(page(WeiluLoggedInFragment.class), R.id.nameTextView));
	}

	@Test
	public void emptyFieldAndWrongPasswordAreRefused() throws Exception {
		register("13900002041", "secret1");
		logOut();
		logIn("", "secret1");
		// Checked without waiting: the form itself refuses the empty account, shows its error
		// toast during the click, and must open no dialog.
		assertEquals(home.getString(R.string.input_account_null_error), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// A wrong password reaches the server, gets its own error toast, and leaves the user
		// logged out.
		logIn("13900002041", "secret9");
		expectToast(R.string.login_req_password_error);
		assertFalse(loggedIn());
	}

	@Test
	public void changeAndResetPasswordThenLogInWithTheNewOne() throws Exception {
		register("13900001045", "secret1");
		// Changes the password from the profile page while logged in, then proves the change by
		// logging in with the new password.
		click(openProfile(), R.id.modifyPasswordLayout);
		ModifyPasswordFragment change = page(ModifyPasswordFragment.class);
		HomePages.type(change, R.id.newPasswordEditText, "secret2");
		HomePages.type(change, R.id.confirmPasswordEditText, "secret2");
		click(change, R.id.modifyButton);
		expectToast(R.string.modify_password_req_success);
		logOut();
		logIn("13900001045", "secret2");
		expectToast(R.string.login_req_success);

		logOut();
		// The reset runs while logged out, from the login page, using a code sent to the phone.
		click(page(WeiluFragment.class), R.id.leftButton);
		click(page(LoginFragment.class), R.id.resetPasswordButton);
		ResetPasswordFragment reset = page(ResetPasswordFragment.class);
		HomePages.type(reset, R.id.etAccount, "13900001045");
		enterCode(reset, "13900001045", R.id.etVerificationCode);
		HomePages.type(reset, R.id.etPassword, "secret3");
		HomePages.type(reset, R.id.etPasswordConfirm, "secret3");
		click(reset, R.id.submitButton);
		expectToast(R.string.reset_password_req_success);
		// This login uses the password set by the reset, the third one the account has had.
		logIn("13900001045", "secret3");
		expectToast(R.string.login_req_success);
	}

	@Test
	public void boundPhoneShowsOnTheProfile() throws Exception {
		register("13900001046", "secret1");
		PersonalDetailFragment profile = openProfile();
		click(profile, R.id.mobileLayout);
		BindingAccountFragment binding = page(BindingAccountFragment.class);
		// A second number is bound to the registered account, with its own code sent to that
		// number.
		HomePages.type(binding, R.id.bindingAccountEditText, "13900003046");
		enterCode(binding, "13900003046", R.id.verificationCodeEditText);
		click(binding, R.id.bindingButton);
		expectToast(R.string.req_bind_success);
		// The profile page that opened the binding page shows the bound number with its middle
		// four digits masked as asterisks.
		assertEquals("139****3046", text(profile, R.id.mobileTextView));
	}

	@Test
	public void profileEditComesBackFromTheServer() throws Exception {
		register("13900001047", "secret1");
		PersonalDetailFragment profile = openProfile();
		// a new account has set no birthday
		assertEquals("", text(profile, R.id.birthdayTextView));
		HomePages.type(profile, R.id.usernameEditText, "王小明");
		((RadioGroup) profile.getView().findViewById(R.id.genderRadioGroup)).check(R.id.femaleRadioButton);
		// what the crop activity hands back for the picked head picture
		profile.onActivityResult(1003, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// Name, gender and head picture are all saved by this one button.
		click(profile, R.id.saveButton);
		expectToast(R.string.personal_detail_modify_success);
		// Logging out and in again makes the profile load from the server, so the checks below see
		// what the server stored, not the form's earlier state.
		logOut();
		logIn("13900001047", "secret1");
		expectToast(R.string.login_req_success);

		profile = openProfile();
		assertEquals("王小明", text(profile, R.id.usernameEditText));
		assertEquals(R.id.femaleRadioButton, ((RadioGroup) profile.getView().findViewById(R.id.genderRadioGroup))
				.getCheckedRadioButtonId());
		// The picture itself is not compared; the test only checks that the stored user info now
		// holds an avatar URL.
		assertNotNull(AccountHelper.getInstance(home).loadUserInfo().getAvatarUrl());
	}

	@Test
	public void weiboIsBoundThroughItsSignInPageAndUnbound() throws Exception {
		register("13900001049", "secret1");
		PersonalDetailFragment profile = openProfile();
		click(profile, R.id.weiboLayout);
		// The fragment's WebView is taken so its WebViewClient can be driven by hand through the
		// Robolectric shadow, with no page actually loaded.
		WebView page = page(WeiboAuthFragment.class).getView().findViewById(R.id.weiboAuthWebView);
		// the sign-in page sends the browser back to the app's redirect address with the grant
		shadowOf(page).getWebViewClient().onPageStarted(page,
				home.getString(R.string.sina_weibo_redirectUrl) + "#uid=5049&access_token=grant5049", null);
		// The bind result is awaited by the exact text of the latest toast, given here as an
		// escaped literal.
		HomePages.await(() -> "\u7ed1\u5b9a\u5fae\u535a\u6210\u529f\uff01".equals(ShadowToast.getTextOfLatestToast()));
		// Once bound, the profile's Weibo row offers to unbind; clicking the row again unbinds,
		// and it then offers to bind.
		assertEquals(home.getString(R.string.personal_detail_unbind), text(profile, R.id.weiboTextView));

		click(profile, R.id.weiboLayout);
		expectToast(R.string.personal_detail_unbind_success);
		assertEquals(home.getString(R.string.personal_detail_bind), text(profile, R.id.weiboTextView));
	}

	/** The session dialog with that message has logged the user out; "log in again" opens the login page filled in. */
	private LoginFragment loginAgain(int message, String phone) throws Exception {
		// await gets the dialog only once the latest one contains the tvMDContent view, and null
		// keeps it waiting, so other dialogs such as progress ones are passed over.
		Dialog dialog = HomePages.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvMDContent) != null ? ShadowDialog.getLatestDialog() : null);
		assertEquals(home.getString(message), ((TextView) dialog.findViewById(R.id.tvMDContent)).getText().toString());
		assertFalse(loggedIn());
		dialog.findViewById(R.id.btnMDConfirm).performClick();
		LoginFragment form = page(LoginFragment.class);
		assertEquals(phone, text(form, R.id.usernameEditText));
		return form;
	}

	@Test
	public void loginElsewhereEndsTheSessionWithADialog() throws Exception {
		register("13900001050", "secret1");
		// UpgradeChecker logs the same account in a second time, outside this Home, so the session
		// Home holds is no longer the newest one.
		new UpgradeChecker(home).login("13900001050", "secret1");
		// Saving the profile sends a request with Home's session, and that request is what must
		// bring up the session dialog.
		click(openProfile(), R.id.saveButton);
		LoginFragment form = loginAgain(R.string.global_invalid_session, "13900001050");
		// Login is pressed without typing anything, so the form must already hold both the account
		// and a working password.
		click(form, R.id.loginButton);
		expectToast(R.string.login_req_success);
	}

	@Test
	public void passwordResetElsewhereEndsTheSessionWithADialog() throws Exception {
		register("13900002050", "secret1");
		// elsewhere: the password is reset with a code sent to the phone, which ends this phone's session
		VerificationManager.getInstance(home).fetchVerificationCode("13900002050", 3);
		ResetPasswordRequest reset = new ResetPasswordRequest();
		reset.setEmailOrPhone("13900002050");
		reset.setCode(BackendServer.getCode("13900002050"));
		reset.setPassword("secret2");
		// requestWithRelogin must report status 1 for the reset made outside Home's session.
		assertEquals(1, new NetRequestProvider(home).requestWithRelogin(reset).getStatus());

		// Any request from Home after the reset, here the one sent by the follow image on the
		// logged-in page, must bring up the password-modified dialog.
		click(page(WeiluLoggedInFragment.class), R.id.followHerImageView);
		LoginFragment form = loginAgain(R.string.global_password_modified, "13900002050");
		// The new password is typed in before logging in, because the old one no longer works.
		HomePages.type(form, R.id.passwordEditText, "secret2");
		click(form, R.id.loginButton);
		expectToast(R.string.login_req_success);
	}

	@Test
	public void authenticatorAddsTheSystemAccountAndLogsTheUserInAgain() throws Exception {
		AccountHelper helper = AccountHelper.getInstance(home);
		// Before any registration, AccountHelper already has a system token, and AccountManager
		// lists its system account under the app's account type.
		assertNotNull(helper.getSystemToken());
		assertTrue(Arrays.asList(AccountManager.get(home).getAccountsByType(home.getString(R.string.account_type)))
				.contains(helper.getSystemAccount()));

		register("13900001080", "secret1");
		String first = helper.getUserToken();
		// Invalidating the user token must make the next getUserToken call fetch a different
		// token.
		helper.invalidateUserToken(first);
		String second = helper.getUserToken();
		assertNotEquals(first, second);
		CheckEmailRequest request = new CheckEmailRequest();
		request.setEmailOrPhone("13900001080");
		request.setToken(second);
		// The backend must accept the newly fetched token for a raw request.
		assertEquals(1, new ApiClient().execute(request).getStatus());
	}
}
