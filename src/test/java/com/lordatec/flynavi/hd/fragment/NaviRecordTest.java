/*
 * Checks the trip records page opened from Weilu against trips written straight into
 * TripRecordProvider: the row order and text, deletion through the confirm dialog, and upload to
 * BackendServer. trip saves a RouteRequest with fixed coordinates whose status marks it as pending
 * or sent. logIn registers a backend user and stores the session in AccountHelper;
 * NaviGuidanceTest reuses it.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.account.AccountInfo;
import com.lordatec.flynavi.account.UpgradeChecker;
import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.provider.TripRecordProvider;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** Weilu's navigation records: the list, delete and upload. */
@RunWith(RobolectricTestRunner.class)
public class NaviRecordTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/** A user of the backend (named 李明), logged in on this app. */
	static void logIn(Context app, String phone) throws Exception {
		// Registration comes first so the backend knows the phone; the login then returns the
		// login data and token that addUserAccount stores with the password.
		WelfareTest.register(phone);
		AccountInfo account = new UpgradeChecker(app).login(phone, "secret1");
		AccountHelper.getInstance(app).addUserAccount("secret1", account.loginData, account.token);
	}

	/**
	 * Start and end coordinates are fixed and only the titles and length vary; uploaded becomes
	 * the status, where 0 is pending and 1 counts as already sent.
	 */
	private static void trip(Context app, String start, String end, int meters, int uploaded) {
		RouteRequest trip = new RouteRequest();
		trip.setStartPoi(new Poi(116.39, 39.91));
		trip.getStartPoi().setTitle(start);
		trip.setEndPoi(new Poi(116.42, 39.93));
		trip.getEndPoi().setTitle(end);
		trip.setRadius(meters);
		trip.setRemark("600000");
		trip.setMode("120");
		trip.setStatus(uploaded);
		new TripRecordProvider(app).saveTrip(trip);
	}

	private static View row(ListView list, int position) {
		// A fresh row is built from the adapter with no view to recycle, so positions count from
		// the first trip.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theListShowsTheTripsNewestFirstAndDeleteRemovesOne() throws Exception {
		HomeActivity home = HomePages.startHome();
		new TripRecordProvider(home).clearTrips(); // the records an earlier test left in the open database
		trip(home, "天安门", "国贸", 12500, 0);
		trip(home, "西单", "中关村", 8000, 0);
		NaviRecordFragment records = HomePages.openFromWeilu(home, R.id.naviRecordButton, NaviRecordFragment.class);
		ListView list = (ListView) records.getView().findViewById(R.id.recordListView);
		// Footer rows are subtracted so only trips are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Position 0 holds the trip saved last.
		View newest = row(list, 0);
		assertEquals("西单", text(newest, R.id.naviStartTitleTextView));
		assertEquals("中关村", text(newest, R.id.naviEndTitleTextView));
		// The expected text puts 8000 through DistanceFormatter inside the same string resource
		// the row uses.
		assertEquals(home.getString(R.string.navi_record_distance, DistanceFormatter.format(8000)), text(newest, R.id.naviRecordDistance));
		// No one is logged in, so the login tip shows.
		assertEquals(View.VISIBLE, records.noLoginTipView.getVisibility());

		// Deleting goes through the confirm dialog; afterwards the list and the store hold only
		// the older trip.
		newest.findViewById(R.id.naviRecordDelButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnMDConfirm).performClick();
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("天安门", text(row(list, 0), R.id.naviStartTitleTextView));
		assertEquals(1, new TripRecordProvider(home).getTrips().size());

		// logged out, upload asks for the login first
		records.getView().findViewById(R.id.uploadImageButton).performClick();
		await(() -> page(home, LoginFragment.class));
	}

	@Test
	public void uploadSendsOnlyTheRecordsNotYetUploadedAndMarksThem() throws Exception {
		HomeActivity home = HomePages.startHome();
		logIn(home, "13900003801");
		new TripRecordProvider(home).clearTrips();
		trip(home, "天安门", "国贸", 12500, 0);
		// This trip has status 1, so the server must not receive it.
		trip(home, "西单", "中关村", 8000, 1);
		NaviRecordFragment records = HomePages.openFromWeilu(home, R.id.naviRecordButton, NaviRecordFragment.class);
		// The toast record is reset so the await matches only the result of this upload.
		ShadowToast.reset();
		records.getView().findViewById(R.id.uploadImageButton).performClick();
		await(() -> home.getString(R.string.navi_record_upload_result_all).equals(ShadowToast.getTextOfLatestToast()));

		List<JSONObject> uploaded = BackendServer.trips("13900003801");
		assertEquals(1, uploaded.size());
		assertEquals("天安门", uploaded.get(0).getString("stAd"));
		// 12500 m arrives as 12.5 in totalDist.
		assertEquals(12.5, uploaded.get(0).getDouble("totalDist"), 1e-6);
		// No cached trip is left, so the sent record was marked.
		assertTrue(new TripRecordProvider(home).getCachedTrips().isEmpty());
	}
}
