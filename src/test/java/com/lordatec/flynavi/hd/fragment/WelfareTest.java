/*
 * Exercises the welfare pages reachable from Home: the nearby merchant list, coupon lists and
 * details, getting and re-getting a coupon, coupon links from outside, and the merchant picture
 * viewer. Before each test the AccountHelper singleton is cleared by reflection, so no account
 * carries over. AreaLocator gets a fixed Beijing position, so city-based lists match the server's
 * data. Helpers read adapter item names, drag touch events over a list, wait for a dialog's text
 * and walk from the welfare banner to a coupon's detail. register creates a server user that the
 * coupon tests log in as.
 */
package com.lordatec.flynavi.hd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.account.AccountInfo;
import com.lordatec.flynavi.account.UpgradeChecker;
import com.lordatec.flynavi.common.request.CheckEmailRequest;
import com.lordatec.flynavi.common.request.RegisterInfo;
import com.lordatec.flynavi.common.request.RegisterRequest;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.PictureDisplayActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.ReceiveUriActionActivity;
import com.lordatec.flynavi.model.Coupon;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.NetRequestProvider;
import com.lordatec.flynavi.view.widget.EditTextWithClear;
import com.lordatec.flynavi.view.widget.refreshView.RefreshList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Welfare, merchants and coupons from Home's menu, with the phone in Beijing (116.397163,
 * 39.916690), over the merchants, coupons and pictures of the backend stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {
	/**
	 * Kept so the link test can pause, resume and deliver new intents to this same Home.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/** Home behind the accepted licence, located in Beijing, with the welfare page open. */
	@Before
	public void openWelfare() throws Exception {
		// Clears AccountHelper's cached instance, so the next getInstance starts without the
		// account a previous test added.
		Field instance = AccountHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Context app = RuntimeEnvironment.getApplication();
		// The locator is stopped and then handed the fixed position named in the class comment.
		AreaLocator.getInstance(app).stop();
		AreaLocator.getInstance(app).updateLocation(new RTLocation(116.397163, 39.916690));
		controller = HomePages.launchHome();
		home = controller.get();
		// Opens the welfare page; tests wait for it with page(), because it is attached after the
		// click.
		home.findViewById(R.id.welfareImageButton).performClick();
	}

	private <T> T page(Class<T> type) {
		// Returns Home's page of that type, or null when none is open, which keeps await polling.
		return HomePages.page(home, type);
	}

	private static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		// A null adapter gives an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Coupons are read by their name and merchants by their Poi title; any other item type
			// fails the cast.
			names.add(item instanceof Coupon ? ((Coupon) item).getName() : ((Poi) item).getTitle());
		}
		return names;
	}

	private static void drag(View list, float fromY, float toY) {
		// All events share this down time. The ten moves step evenly from fromY to toY, 10 ms
		// apart, and the up comes at 120 ms; for example, 20 to 400 moves 38 px a step.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, toY, 0));
	}

	private static String dialogText(int id) throws Exception {
		// Accepts only a showing dialog that holds the given view, so dismissed dialogs and other
		// layouts are skipped.
		Dialog dialog = await(() -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			return latest != null && latest.isShowing() && latest.findViewById(id) != null ? latest : null;
		});
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The welfare banner's coupon list (the "精选优惠" position of Beijing), then one coupon's detail. */
	private CouponDetailFragment openCoupon(String name) throws Exception {
		WelfareFragment welfare = await(() -> page(WelfareFragment.class));
		// The banner's coupon info must be loaded before its image click can open the coupon list.
		await(() -> welfare.couponInfo != null);
		welfare.couponImageView.performClick();
		CouponListFragment list = await(() -> page(CouponListFragment.class));
		List<String> coupons = await(() -> list.adapter.getCount() > 0 ? names(list.adapter) : null);
		assertEquals(List.of("炸酱面套餐八折", "精洗车立减十元", "加油满200减10元"), coupons);
		// Clicks the row at the coupon's place in the asserted order; a name not in that list
		// would give -1.
		list.listView.performItemClick(null, coupons.indexOf(name), 0);
		CouponDetailFragment detail = await(() -> page(CouponDetailFragment.class));
		// Waits until the coupon's detail is loaded, not just the coupon object, before its name
		// is checked.
		await(() -> detail.coupon != null && detail.coupon.getDetail() != null);
		assertEquals(name, ((TextView) detail.getView().findViewById(R.id.couponNameTextView)).getText().toString());
		return detail;
	}

	/** A user of the backend, registered with the SMS code that reached the phone. */
	static void register(String phone) throws Exception {
		// Requests an SMS code first, so the server holds one that getCode can return for the
		// registration.
		NetRequestProvider requester = new NetRequestProvider(RuntimeEnvironment.getApplication());
		CheckEmailRequest code = new CheckEmailRequest();
		code.setEmailOrPhone(phone);
		code.setType(1);
		requester.requestWithRelogin(code);
		RegisterInfo info = new RegisterInfo();
		info.setNickName("李明");
		info.setPhoneNum(phone);
		info.setPhoneCode(BackendServer.getCode(phone));
		info.setPassword("secret1");
		RegisterRequest request = new RegisterRequest();
		request.setInfo(info);
		// Registers with the password the tests log in with; the replies are not checked here, so
		// a failed registration shows up only at login.
		requester.requestWithRelogin(request);
	}

	@Test
	public void welfareHomeListsTheNearbyMerchantsOfTheCityAndMoreListsThemAll() throws Exception {
		WelfareFragment welfare = await(() -> page(WelfareFragment.class));
		// Waits until the list has an adapter, then reads the names of the nearby merchants from
		// Beijing's data.
		List<String> nearby = await(() -> welfare.couponPoiListView.getAdapter() != null ? names(welfare.couponPoiListView.getAdapter()) : null);
		assertEquals(List.of("王府井老北京炸酱面", "三元桥洗车中心"), nearby);
		assertEquals("身边商户", ((TextView) welfare.getView().findViewById(R.id.moreCouponPoiNameTextView)).getText().toString());

		welfare.moreCouponPoiLayout.performClick();
		MerchantListFragment merchants = await(() -> page(MerchantListFragment.class));
		// The full merchant list holds the same merchants in the same order.
		assertEquals(nearby, await(() -> merchants.merchantAdapter.getCount() > 0 ? names(merchants.merchantAdapter) : null));
	}

	@Test
	public void couponMerchantListPagesByPullingUpAndDown() throws Exception {
		// This coupon has 16 merchants, one more than fits on a page.
		CouponDetailFragment detail = openCoupon("加油满200减10元");
		detail.getView().findViewById(R.id.businessCountDetailTextView).performClick();
		MerchantListFragment merchants = await(() -> page(MerchantListFragment.class));
		RefreshList list = merchants.listView;
		// its 16 merchants, nearest first, 15 a page
		List<String> first = await(() -> merchants.merchantAdapter.getCount() == 15 ? names(merchants.merchantAdapter) : null);
		// scrolled to its last row, which a pull-up needs
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Drags from near the bottom to near the top, a pull-up from the last row, which loads
		// page 2.
		drag(list, list.getHeight() - 20, 20);
		await(() -> merchants.page == 2);
		// Page 2 replaces the adapter's rows with the 16th merchant alone.
		assertEquals(1, merchants.merchantAdapter.getCount());
		assertFalse(first.contains(names(merchants.merchantAdapter).get(0)));

		// Drags down 380 px from the top, a pull-down that goes back to page 1 and its 15 rows.
		drag(list, 20, 400);
		await(() -> merchants.page == 1);
		assertEquals(15, merchants.merchantAdapter.getCount());
		// the pull-down has ended: the list is back at rest and takes the next pull
		assertEquals(0, list.getPaddingTop());
		assertEquals(0, list.getPaddingBottom());
	}

	@Test
	public void gettingACouponAsksForLoginThenGivesACodeAndLowersTheStock() throws Exception {
		// The user is registered but not logged in, so the detail's action button first asks for
		// login.
		register("13900001601");
		CouponDetailFragment detail = openCoupon("精洗车立减十元");
		// The coupon has one left, so a single take empties it.
		assertEquals(1, detail.coupon.getRemainCount());
		assertEquals(home.getString(R.string.coupon_num_login), detail.actionButton.getText().toString());

		detail.actionButton.performClick();
		LoginFragment login = await(() -> page(LoginFragment.class));
		((EditTextWithClear) login.getView().findViewById(R.id.usernameEditText)).setText("13900001601");
		((EditTextWithClear) login.getView().findViewById(R.id.passwordEditText)).setText("secret1");
		login.getView().findViewById(R.id.loginButton).performClick();
		// After login the form closes and the button turns into the get action.
		await(() -> page(LoginFragment.class) == null && detail.actionButton.getText().toString().equals(home.getString(R.string.coupon_num_get)));

		// Resets the dialog record, so dialogText finds the result dialog of this click and not an
		// earlier dialog.
		ShadowDialog.reset();
		detail.actionButton.performClick();
		// The result dialog gives the coupon's name followed by a code beginning 202-.
		assertTrue(dialogText(R.id.resultTextView).startsWith("精洗车立减十元 202-"));
		assertEquals(0, detail.coupon.getRemainCount());
		assertEquals(home.getString(R.string.coupon_num_no_more), detail.actionButton.getText().toString());
		// With no stock left, the button shows its no-more text and is disabled.
		assertFalse(detail.actionButton.isEnabled());
	}

	@Test
	public void reGettingACouponGivesTheSameCodeAgain() throws Exception {
		register("13900001602");
		Context app = RuntimeEnvironment.getApplication();
		// Logs in directly through UpgradeChecker and stores the account, so the detail opens
		// already logged in, without the form.
		AccountInfo account = new UpgradeChecker(app).login("13900001602", "secret1");
		AccountHelper.getInstance(app).addUserAccount("secret1", account.loginData, account.token);
		CouponDetailFragment detail = openCoupon("炸酱面套餐八折");
		int stock = detail.coupon.getRemainCount();
		detail.actionButton.performClick();
		String code = dialogText(R.id.resultTextView);
		// Getting the coupon once lowers its stock by exactly one.
		assertEquals(stock - 1, detail.coupon.getRemainCount());

		// The first result is dismissed and the record reset, so the next dialogText waits for the
		// re-get's own result.
		ShadowDialog.getLatestDialog().dismiss();
		ShadowDialog.reset();
		detail.getView().findViewById(R.id.reGetCouponTextView).performClick();
		ReGetCouponFragment reGet = await(() -> page(ReGetCouponFragment.class));
		// The re-get page shows the account's phone number with its middle digits masked.
		assertEquals("139****1602", ((TextView) reGet.getView().findViewById(R.id.cellPhoneNumEditText)).getText().toString());
		reGet.reGetButton.performClick();
		// Re-getting returns the code given the first time, not a new one.
		assertEquals(code, dialogText(R.id.resultTextView));
	}

	/** A coupon link from a browser, received while Home runs, each opening its own coupon. */
	@Test
	public void couponLinkOpensItsDetail() throws Exception {
		// Reports a running task with two activities, the case in which Home is already running.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 2;
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		for (String[] link : new String[][] { { "201", "炸酱面套餐八折" }, { "202", "精洗车立减十元" } }) {
			ShadowDialog.reset();
			// The number in the link's path selects the coupon whose detail must open.
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://navi-share.example/c/" + link[0] + "?resource=1"));
			// The link activity finishes during setup, having passed the link on.
			assertTrue(Robolectric.buildActivity(ReceiveUriActionActivity.class, view).setup().get().isFinishing());
			// Pausing and resuming Home lets it pick up the received link and ask, by dialog,
			// whether to open the coupon.
			controller.pause().resume();
			assertEquals(home.getString(R.string.receive_coupon_msg), dialogText(R.id.tvMDContent));
			ShadowDialog.getLatestDialog().findViewById(R.id.btnMDConfirm).performClick();
			// Confirming starts Home with the coupon intent, which is delivered as a new intent to
			// the running Home.
			controller.newIntent(shadowOf(home).getNextStartedActivity());
			CouponDetailFragment detail = await(() -> page(CouponDetailFragment.class));
			TextView name = detail.getView().findViewById(R.id.couponNameTextView);
			// Waits until the name matches, since the detail may first show the previous coupon or
			// no name at all.
			assertEquals(link[1], await(() -> link[1].equals(name.getText().toString()) ? name.getText().toString() : null));
		}
	}

	@Test
	public void pictureViewerPagesThroughAMerchantsPictures() throws Exception {
		WelfareFragment welfare = await(() -> page(WelfareFragment.class));
		AdapterView<?> nearby = welfare.couponPoiListView;
		await(() -> nearby.getAdapter() != null);
		// Picks the first nearby merchant, which fills the info panel on Home; clicking that panel
		// opens the merchant detail.
		nearby.performItemClick(null, 0, 0);
		home.findViewById(R.id.poiInfoLayout).performClick();
		MerchantDetailFragment merchant = await(() -> page(MerchantDetailFragment.class));
		// The image count appears once the merchant's pictures are loaded; this merchant has
		// three.
		await(() -> merchant.imageCountText.getVisibility() == View.VISIBLE);
		assertEquals("3", merchant.imageCountText.getText().toString());
		merchant.poiImageView.performClick();

		// Builds the viewer from the intent that the picture click started.
		PictureDisplayActivity viewer = Robolectric.buildActivity(PictureDisplayActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		TextView number = viewer.findViewById(R.id.pictureNumTextView);
		assertEquals("1/3", number.getText().toString());
		// On the first picture the left button is hidden, and on the last picture the right one
		// is.
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.leftButton).getVisibility());
		viewer.findViewById(R.id.rightButton).performClick();
		assertEquals("2/3", number.getText().toString());
		AdapterView<?> thumbnails = viewer.findViewById(R.id.thumbnailListView);
		assertEquals(3, thumbnails.getAdapter().getCount());
		// Clicking thumbnail index 2 jumps straight to the third picture.
		thumbnails.performItemClick(null, 2, 2);
		assertEquals("3/3", number.getText().toString());
		assertEquals(View.INVISIBLE, viewer.findViewById(R.id.rightButton).getVisibility());
		viewer.findViewById(R.id.closeButton).performClick();
		assertTrue(viewer.isFinishing());
	}
}
