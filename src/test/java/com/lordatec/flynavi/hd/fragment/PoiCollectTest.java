/*
 * Covers POI search cards, merchant and coupon pages, the favourite editor and list, favourite
 * upload and download through login, and the clear-history rows of Settings, all against
 * BackendServer. Before every test, inBeijing drops the AccountHelper, DatabaseHelper and
 * AreaLocator singletons and fixes the area lookup to one point, so searches always start from the
 * same place. searchCard, openList, openFromList and confirm chain the usual taps, each awaiting
 * the page it opens, while store writes favourites straight through CollectManager so a test can
 * begin with a known list. Each test reassigns home, and the helpers read it.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.openFromWeilu;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static com.lordatec.flynavi.hd.fragment.HomePages.type;
import static com.lordatec.flynavi.hd.fragment.HomePages.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.storage.DatabaseHelper;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.DataStore;
import com.lordatec.flynavi.provider.PoiProvider;
import com.lordatec.flynavi.provider.TripRecordProvider;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * POI detail, favourites and clearing history: the POI card's detail and favourite buttons, a
 * merchant's detail, the favourite editor, the list from Weilu and its sync.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiCollectTest {
	/**
	 * Reassigned by each test and read by listed, openList and openFromList.
	 */
	private HomeActivity home;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Before
	public void startInBeijing() throws Exception {
		inBeijing();
	}

	/** The singletons keep the application of the test that made them; the phone is in Beijing. */
	static void inBeijing() throws Exception {
		// Clearing these fields makes the next getInstance build against the current application
		// and database.
		for (Class<?> type : new Class<?>[] { AccountHelper.class, DatabaseHelper.class, AreaLocator.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		AreaLocator.getInstance(RuntimeEnvironment.getApplication()).stop();
		// The point is given as longitude then latitude, and the lookup must return 3 for the test
		// to go on.
		assertEquals(3, AreaLocator.getInstance(RuntimeEnvironment.getApplication()).updateLocation(new RTLocation(116.397163, 39.916690)));
	}

	/** Searches from Home's search page and returns the card of the first place found. */
	static <V extends View> V searchCard(HomeActivity home, String keyword, Class<V> card) throws Exception {
		// Each step waits for the page the previous tap opens, because results arrive
		// asynchronously.
		SearchTextFragment search = await(() -> page(home, SearchTextFragment.class));
		search.searchEditText.setText(keyword);
		search.searchButton.performClick();
		await(() -> page(home, SearchResultFragment.class));
		return await(() -> view(home.getWindow().getDecorView(), card));
	}

	private List<String> listed() {
		// Titles in list order with footers left out, so they compare directly with List.of.
		ListView list = (ListView) page(home, PoiCollectListFragment.class).getView().findViewById(R.id.lvPoiCollect);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((PoiCollect) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void foundPlaceOpensItsOwnDetail() throws Exception {
		home = startHome();
		// Tapping the card's info area opens the merchant detail of the place found.
		searchCard(home, "故宫", BottomPoiDetailView.class).findViewById(R.id.poiInfoLayout).performClick();
		View detail = await(() -> page(home, MerchantDetailFragment.class)).getView();
		assertEquals("故宫博物院", text(detail, R.id.couponPoiTitleTextView));
		assertEquals("东城区景山前街4号", text(detail, R.id.couponPoiAddressTextView));
		assertEquals("010-85007421", text(detail, R.id.couponPoiPhone1TextView));
		// The place has one phone, so the second field is hidden but still takes its space.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.couponPoiPhone2TextView).getVisibility());
	}

	/** The card's route button plans from the phone's place to the place found. */
	@Test
	public void foundPlaceRoutesFromHere() throws Exception {
		home = startHome();
		searchCard(home, "故宫", BottomPoiDetailView.class).findViewById(R.id.naviButton).performClick();
		View plan = await(() -> page(home, RoutePlanFragment.class)).getView();
		// The start shows the my_location string instead of coordinates.
		assertEquals(home.getString(R.string.my_location), text(plan, R.id.tvRPStart));
		assertEquals("故宫博物院", text(plan, R.id.tvRPEnd));
	}

	@Test
	public void merchantDetailLoadsItsIntroCouponsAndMore() throws Exception {
		home = startHome();
		home.findViewById(R.id.welfareImageButton).performClick();
		AdapterView<?> nearby = await(() -> page(home, WelfareFragment.class)).couponPoiListView;
		// The nearby list gets its adapter only once data arrives.
		await(() -> nearby.getAdapter() != null);
		// Tapping the first merchant shows its card, and the card's info area opens the detail.
		nearby.performItemClick(null, 0, 0);
		home.findViewById(R.id.poiInfoLayout).performClick();
		MerchantDetailFragment merchant = await(() -> page(home, MerchantDetailFragment.class));
		// The intro loads after the page opens, so the test waits for it to show.
		await(() -> merchant.introText.getVisibility() == View.VISIBLE);
		View detail = merchant.getView();
		assertEquals("王府井老北京炸酱面", text(detail, R.id.couponPoiTitleTextView));
		assertEquals("老字号面馆，手擀面配八碟菜码。", merchant.introText.getText().toString());
		ViewGroup coupons = detail.findViewById(R.id.couponPoiCouponsLinearLayout);
		assertEquals("炸酱面套餐八折", ((TextView) coupons.getChildAt(0)).getText().toString());

		merchant.moreDetailLayout.performClick();
		View more = await(() -> page(home, MerchantDetailMoreFragment.class)).getView();
		assertEquals("王府井老北京炸酱面", text(more, R.id.couponPoiTitleTextView));
		WebView content = more.findViewById(R.id.couponPoiDetailMoreWebView);
		// The more page passes its content through loadDataWithBaseURL, and the shadow returns the
		// data given.
		assertEquals("营业时间 10:00-22:00", shadowOf(content).getLastLoadDataWithBaseURL().data);

		// The first coupon row opens the coupon detail, whose name fills in asynchronously.
		coupons.getChildAt(0).performClick();
		CouponDetailFragment coupon = await(() -> page(home, CouponDetailFragment.class));
		TextView name = coupon.getView().findViewById(R.id.couponNameTextView);
		await(() -> "炸酱面套餐八折".equals(name.getText().toString()));
	}

	@Test
	public void favouriteSavedEditedListedAndDeleted() throws Exception {
		home = startHome();
		searchCard(home, "故宫", BottomPoiDetailView.class).findViewById(R.id.favorButton).performClick();
		PoiCollectEditFragment edit = await(() -> page(home, PoiCollectEditFragment.class));
		assertEquals("故宫博物院", edit.nameEditText.getText().toString());
		edit.nameEditText.setText("博物院");
		edit.saveButton.performClick();
		assertEquals(home.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// The editor closes itself after saving.
		assertNull(page(home, PoiCollectEditFragment.class));

		openList();
		assertEquals(List.of("博物院"), listed());

		// edited into the home place: the stored entry is saved over, not added again
		edit = openFromList(R.id.ibtvPCItemDetail);
		// The first type button is the home type named in the comment above; saving asks to
		// replace it.
		edit.typeRadioButtons[0].performClick();
		edit.saveButton.performClick();
		confirm(home.getString(R.string.poi_collect_replace_tips));
		assertEquals(List.of("博物院"), listed());
		// The stored type is checked through CollectManager because the listed title does not
		// change.
		assertEquals("1", ((PoiCollect) new CollectManager(home).getCareFreeCollects().get(0)).getCollectType());

		openFromList(R.id.ibtvPCItemDetail).deleteButton.performClick();
		confirm(home.getString(R.string.poi_collect_delete_confirm));
		assertEquals(home.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), listed());
	}

	/** After a stored place, the editor shows a new one without delete. */
	@Test
	public void newPlaceAfterAStoredOneHasNoDelete() throws Exception {
		// One stored care-free entry becomes the list's first row, whose editor offers delete.
		store(new CollectManager(RuntimeEnvironment.getApplication()), "家", "116.41", "1", true);
		home = startHome();
		openList();
		PoiCollectEditFragment edit = openFromList(R.id.ibtvPCItemDetail);
		assertEquals(View.VISIBLE, edit.deleteButton.getVisibility());

		Poi place = new Poi(116.397477, 39.908692);
		place.setTitle("天安门");
		Bundle args = new Bundle();
		args.putParcelable("poi", place);
		// The edit action carries a place that was never stored, which must open the editor
		// without delete.
		home.dispatchEvent(new ActionEvent("action.poi.collect.edit", null, args));
		edit = await(() -> page(home, PoiCollectEditFragment.class));
		assertEquals(View.GONE, edit.deleteButton.getVisibility());
	}

	@Test
	public void fullListRefusesOneMore() throws Exception {
		// the limit of 30, at 30 points of their own, none the place searched
		for (int i = 0; i < 30; i++) {
			// Longitudes run from 116.310 for i = 0 to 116.339 for i = 29, so every entry is a
			// distinct point.
			store(new CollectManager(RuntimeEnvironment.getApplication()), "地点" + i, "116.3" + (10 + i), "6", false);
		}
		home = startHome();
		searchCard(home, "故宫", BottomPoiDetailView.class).findViewById(R.id.favorButton).performClick();
		assertEquals(home.getString(R.string.poi_collect_add_limit), ShadowToast.getTextOfLatestToast());
		// The limit refuses before the editor opens.
		assertNull(page(home, PoiCollectEditFragment.class));
	}

	/** Upload and download ask for a login first; a fresh install of the same user gets the uploaded list back. */
	@Test
	public void uploadThenDownloadOnAFreshInstallBringsTheSameListBack() throws Exception {
		CollectManager collects = new CollectManager(RuntimeEnvironment.getApplication());
		store(collects, "公司", "116.41", "2", true);
		store(collects, "公园", "116.42", "6", false);
		store(collects, "接送", "116.43", "5", true);
		home = startHome();
		PoiCollectListFragment list = openList();
		// The order before upload is kept to compare with the list after download.
		List<String> uploaded = listed();
		list.uploadButton.performClick();
		// Uploading while logged out leads to the login page, and registering from there supplies
		// a new account.
		await(() -> page(home, LoginFragment.class)).getView().findViewById(R.id.registerButton).performClick();
		RegisterFragment form = await(() -> page(home, RegisterFragment.class));
		type(form, R.id.nickNameEditText, "李明");
		type(form, R.id.mobileEditText, "13900001222");
		form.getView().findViewById(R.id.verificationCodeButton).performClick();
		// The verification code is read back from BackendServer once it has been requested.
		type(form, R.id.verificationCodeEditText, await(() -> BackendServer.getCode("13900001222")));
		type(form, R.id.passwordEditText, "secret1");
		type(form, R.id.passwordConfirmEditText, "secret1");
		form.getView().findViewById(R.id.registBottom).performClick();
		await(() -> AccountHelper.getInstance(home).hasUserAccount());
		// The second tap, now logged in, asks for confirmation before sending.
		list.uploadButton.performClick();
		confirm(home.getString(R.string.poi_collect_upload_confirm));
		String uploadedText = home.getString(R.string.poi_collect_upload_success);
		await(() -> uploadedText.equals(ShadowToast.getTextOfLatestToast()));

		// a fresh install: no account, database or settings
		AccountHelper.getInstance(home).removeUserAccount();
		Context app = RuntimeEnvironment.getApplication();
		// The app database is deleted by name.
		app.deleteDatabase("flynavi.db");
		for (String prefs : new File(app.getDataDir(), "shared_prefs").list()) {
			// deleteSharedPreferences takes the file name without its .xml suffix.
			app.deleteSharedPreferences(prefs.replace(".xml", ""));
		}
		// The singletons are reset again so they reopen the now empty stores.
		inBeijing();
		home = startHome();
		list = openList();
		assertEquals(List.of(), listed());
		// Download also asks for a login first.
		list.downloadButton.performClick();
		LoginFragment login = await(() -> page(home, LoginFragment.class));
		type(login, R.id.usernameEditText, "13900001222");
		type(login, R.id.passwordEditText, "secret1");
		login.getView().findViewById(R.id.loginButton).performClick();
		await(() -> AccountHelper.getInstance(home).hasUserAccount());
		list.downloadButton.performClick();
		confirm(home.getString(R.string.poi_collect_download_confirm));
		// The download fills the list asynchronously, so the test waits for all three entries.
		await(() -> listed().size() == 3);
		assertEquals(uploaded, listed());
	}

	/** Each clear row of Settings empties, once confirmed, its own store and no other. */
	@Test
	public void clearingHistoryEmptiesWhatItNames() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Poi place = new Poi(116.397477, 39.908692);
		place.setTitle("天安门");
		// One entry goes into each of the four stores that the clear rows name.
		new PoiProvider(app).savePoi(place);
		new DataStore(app).saveItem("天安门");
		store(new CollectManager(app), "家", "116.41", "1", true);
		RouteRequest trip = new RouteRequest();
		trip.setStartPoi(place);
		trip.setEndPoi(place);
		new TripRecordProvider(app).saveTrip(trip);
		home = startHome();
		View settings = openFromWeilu(home, R.id.settingButton, SettingFragment.class).getView();
		// Row i clears store i, so the two lists must stay in matching order.
		int[] rows = { R.id.cleanSearchHistoryLayout, R.id.cleanSearchKeyHistoryLayout, R.id.cleanFavoritePoiLayout,
				R.id.cleanNaviRecordsLayout };
		List<Callable<List>> stores = List.of(() -> new PoiProvider(app).getPois(), () -> new DataStore(app).loadAll(),
				() -> new CollectManager(app).getCollects(), () -> new TripRecordProvider(app).getTrips());
		// After row i is confirmed, stores 0 to i must be empty and the rest still hold one entry;
		// for example, after the second row the search and keyword histories read 0, while
		// favourites and trips read 1.
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnMDConfirm).performClick();
			for (int j = 0; j < rows.length; j++) {
				List left = stores.get(j).call();
				// A store that returns null counts as empty.
				assertEquals(j <= i ? 0 : 1, left == null ? 0 : left.size());
			}
		}
	}

	static void store(CollectManager collects, String title, String lng, String type, boolean careFree) {
		// The latitude is fixed, so entries differ only by the longitude string passed in.
		PoiCollect collect = new PoiCollect(lng, "39.91669");
		collect.setTitle(title);
		collect.setCollectType(type);
		collect.setCareFree(careFree);
		collects.add(collect);
	}

	private PoiCollectListFragment openList() throws Exception {
		return openFromWeilu(home, R.id.myFavorButton, PoiCollectListFragment.class);
	}

	private PoiCollectEditFragment openFromList(int button) throws Exception {
		// Always acts on row 0: it taps the given button in a freshly built row view and waits for
		// the editor.
		ListView list = (ListView) page(home, PoiCollectListFragment.class).getView().findViewById(R.id.lvPoiCollect);
		list.getAdapter().getView(0, null, list).findViewById(button).performClick();
		return await(() -> page(home, PoiCollectEditFragment.class));
	}

	private void confirm(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's message is checked before confirming, and the looper is then idled so the
		// confirmed work runs before the next assert.
		assertEquals(text, ((TextView) dialog.findViewById(R.id.tvMDContent)).getText().toString());
		dialog.findViewById(R.id.btnMDConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
