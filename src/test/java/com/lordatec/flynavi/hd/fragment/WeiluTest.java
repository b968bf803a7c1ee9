/*
 * Exercises the Weilu personal centre in Home against the backend server. The child fragment swaps
 * between the logged-out and logged-in cards as the account changes, and the allow-follow-me box
 * saves to the server. A menu row's check follows its page. Login goes through
 * NaviRecordTest.logIn or the login form. uploadTrip puts a trip on the server, so the profile
 * read at the next login carries its score and mileage.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.fragment;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.provider.TripRecordProvider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Weilu's personal centre: the user card follows the account and the server's profile. */
@RunWith(RobolectricTestRunner.class)
public class WeiluTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/**
	 * Reads a text view of the card by id; the card's view must already exist.
	 */
	private static String text(WeiluLoggedInFragment card, int id) {
		return ((TextView) card.getView().findViewById(id)).getText().toString();
	}

	/** Uploads a trip of 125.5 km for the logged-in user. */
	static void uploadTrip(Context app) throws Exception {
		// The radius of 125500 is the trip distance in metres that the card later shows as 125.5
		// mileage; the other fields are sent as given.
		RouteRequest trip = new RouteRequest();
		trip.setStartPoi(new Poi(116.397, 39.909));
		trip.setEndPoi(new Poi(117.2, 39.13));
		trip.setRemark("5400000");
		trip.setMode("600");
		trip.setRadius(125500);
		// uploadTrip returns whether the server took the trip; false fails the calling test before
		// any profile is checked.
		assertTrue(new TripRecordProvider(app).uploadTrip(trip));
	}

	@Test
	public void theCardShowsTheLoggedInUsersServerProfileAndSavesAllowFollowMe() throws Exception {
		HomeActivity home = HomePages.startHome();
		home.findViewById(R.id.weiluRelativeLayout).performClick();
		WeiluFragment weilu = await(() -> page(home, WeiluFragment.class));
		// Before any login, the logged-out card is the child that is attached and shown.
		assertTrue(await(() -> fragment(weilu.getChildFragmentManager(), WeiluUnLoggedInFragment.class)).getView().isShown());

		NaviRecordTest.logIn(home, "13900004801");
		WeiluLoggedInFragment card = await(() -> fragment(weilu.getChildFragmentManager(), WeiluLoggedInFragment.class));
		assertEquals("李明", text(card, R.id.nameTextView));
		// The trip goes up after this card was loaded, so only the profile read at the re-login
		// below reflects it.
		uploadTrip(home);
		CheckBox follow = (CheckBox) card.getView().findViewById(R.id.allowedFollowMeCheckBox);
		// The account starts out allowing follow-me; the click turns it off, and the toast
		// confirms the server saved it.
		assertTrue(follow.isChecked());
		follow.performClick();
		String saved = home.getString(R.string.update_success);
		await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

		// logged out and in again, the card shows what the server holds
		weilu.getView().findViewById(R.id.rightButton).performClick();
		await(() -> fragment(weilu.getChildFragmentManager(), WeiluUnLoggedInFragment.class));
		// The left button of the logged-out card opens the login form as a Home page.
		weilu.getView().findViewById(R.id.leftButton).performClick();
		LoginFragment form = await(() -> page(home, LoginFragment.class));
		HomePages.type(form, R.id.usernameEditText, "13900004801");
		HomePages.type(form, R.id.passwordEditText, "secret1");
		form.getView().findViewById(R.id.loginButton).performClick();
		// A new logged-in card instance, built from the profile the server returned at this login.
		WeiluLoggedInFragment fresh = await(() -> fragment(weilu.getChildFragmentManager(), WeiluLoggedInFragment.class));
		// one trip of 125.5 km: 125 points for the distance and 10 for the trip, so level 2
		assertEquals("135", text(fresh, R.id.scoreTextView));
		assertEquals("125.5", text(fresh, R.id.totalMileageTextView));
		// Index 1 of the level image array is the picture the card must show for level 2.
		int level2 = home.getResources().obtainTypedArray(R.array.user_level_image).getResourceId(1, 0);
		ImageView level = (ImageView) fresh.getView().findViewById(R.id.userLevelImageView);
		assertEquals(level2, shadowOf(level.getDrawable()).getCreatedFromResId());
		// The unchecked choice comes from the server's saved profile, since this is a freshly
		// built card.
		assertFalse(((CheckBox) fresh.getView().findViewById(R.id.allowedFollowMeCheckBox)).isChecked());
	}

	@Test
	public void aFailedSaveSetsTheBoxBackToTheStoredChoice() throws Exception {
		HomeActivity home = HomePages.startHome();
		home.findViewById(R.id.weiluRelativeLayout).performClick();
		WeiluFragment weilu = await(() -> page(home, WeiluFragment.class));
		NaviRecordTest.logIn(home, "13900004811");
		WeiluLoggedInFragment card = await(() -> fragment(weilu.getChildFragmentManager(), WeiluLoggedInFragment.class));
		CheckBox follow = (CheckBox) card.getView().findViewById(R.id.allowedFollowMeCheckBox);
		// Stopping the server makes the save fail with the network error toast. The finally block
		// restarts the server, because BeforeClass starts it only once for the whole class.
		BackendServer.stop();
		try {
			follow.performClick();
			String failed = home.getString(R.string.net_error_net);
			await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			// After the failure the box is set back to its stored state, which was checked.
			assertTrue(follow.isChecked());
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void aMenuRowStaysCheckedUntilItsPageCloses() throws Exception {
		HomeActivity home = HomePages.startHome();
		HomePages.openFromWeilu(home, R.id.naviRecordButton, NaviRecordFragment.class);
		// The Weilu fragment stays in Home's fragment manager while the record page is open, so
		// its radio group can still be read.
		WeiluFragment weilu = fragment(home.getSupportFragmentManager(), WeiluFragment.class);
		assertEquals(R.id.naviRecordButton, weilu.radioGroup.getCheckedRadioButtonId());
		home.onBackPressed();
		// Closing the page clears the group's check; -1 is RadioGroup's id for no selection.
		await(() -> weilu.radioGroup.getCheckedRadioButtonId() == -1);
	}
}
