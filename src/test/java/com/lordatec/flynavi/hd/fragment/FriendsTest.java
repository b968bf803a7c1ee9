/*
 * Runs the friend features through Home's UI with two users registered on the backend server. The
 * helpers run in a fixed order: register signs a user up and leaves them logged in, logOut and
 * logIn switch who is signed in, and search, befriend and openDetail build on that state.
 * friendNames clears the list and reloads it from the server, so later checks see only server
 * data. Toasts are awaited by text, so the tests reset ShadowToast before an action whose toast
 * must be told apart from an earlier one.
 */
package com.lordatec.flynavi.hd.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.SortedItem;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.TrafficQuery;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import backend.BackendServer;

/** Friends and contacts from Home, with two users on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	/**
	 * Set again before each test, so no test sees another's activity.
	 */
	private HomeActivity home;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Before
	public void openHome() throws Exception {
		home = HomePages.startHome();
	}

	private <T extends Fragment> T page(Class<T> type) throws Exception {
		// HomePages.fragment searches child fragment managers too, so pages nested inside another
		// page are found.
		return HomePages.await(() -> HomePages.fragment(home.getSupportFragmentManager(), type));
	}

	private void toast(int resId) throws Exception {
		String text = home.getString(resId);
		// This matches only the latest toast, so an earlier toast with the same text would pass at
		// once.
		HomePages.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void register(String phone, String nickName) throws Exception {
		home.findViewById(R.id.weiluRelativeLayout).performClick();
		// With nobody logged in, the right button of the Weilu page opens registration.
		page(WeiluFragment.class).getView().findViewById(R.id.rightButton).performClick();
		RegisterFragment form = page(RegisterFragment.class);
		HomePages.type(form, R.id.nickNameEditText, nickName);
		HomePages.type(form, R.id.mobileEditText, phone);
		form.getView().findViewById(R.id.verificationCodeButton).performClick();
		toast(R.string.get_verification_code_success);
		// The verification code is read back from the server for this phone, after the request
		// toast shows that it was issued.
		HomePages.type(form, R.id.verificationCodeEditText, BackendServer.getCode(phone));
		HomePages.type(form, R.id.passwordEditText, "secret1");
		HomePages.type(form, R.id.passwordConfirmEditText, "secret1");
		form.getView().findViewById(R.id.registBottom).performClick();
		// On success the new user stays logged in, which logOut relies on next.
		toast(R.string.regist_req_success);
	}

	private void logOut() throws Exception {
		// Clicking the same right button while logged in signs out; the wait ends only once
		// AccountHelper holds no account.
		page(WeiluFragment.class).getView().findViewById(R.id.rightButton).performClick();
		HomePages.await(() -> !AccountHelper.getInstance(home).hasUserAccount());
	}

	private void logIn(String phone) throws Exception {
		page(WeiluFragment.class).getView().findViewById(R.id.leftButton).performClick();
		LoginFragment form = page(LoginFragment.class);
		HomePages.type(form, R.id.usernameEditText, phone);
		HomePages.type(form, R.id.passwordEditText, "secret1");
		form.getView().findViewById(R.id.loginButton).performClick();
		// The password is the one every user gets in register.
		toast(R.string.login_req_success);
	}

	/** Opens the friend list, reloads it from the server and gives the names it shows. */
	private List<String> friendNames() throws Exception {
		home.dispatchEvent(new ActionEvent("action.friend.list", null, null));
		FriendListFragment list = page(FriendListFragment.class);
		// Clearing the items first means the wait below can only end on rows from the new refresh.
		// If the server returns no friends, await gives up and throws.
		list.friendAdapter.setItems(new ArrayList<FriendInfo>());
		new FriendRefreshListener(list).onRefresh();
		HomePages.await(() -> list.friendAdapter.getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.friendAdapter.getCount(); i++) {
			names.add(((FriendInfo) list.friendAdapter.getItem(i)).getAlias());
		}
		return names;
	}

	/** Searches users by phone; the one found is the only row. */
	private SearchFriendFragment search(String phone, String name) throws Exception {
		home.dispatchEvent(new ActionEvent("action.search.friend", null, null));
		SearchFriendFragment search = page(SearchFriendFragment.class);
		HomePages.type(search, R.id.etSFText, phone);
		search.searchButton.performClick();
		// Waits for exactly one result, so a search that also matched other users fails.
		HomePages.await(() -> search.resultAdapter.getCount() == 1);
		assertEquals(name, ((UserInfo) search.resultAdapter.getItems().get(0)).getNickName());
		// Cleared so that the next toast awaited is the one from the next action.
		ShadowToast.reset();
		return search;
	}

	/** Registers both users; the second one finds the first by phone and adds them. */
	private void befriend(String phone, String name, String otherPhone, String otherName) throws Exception {
		register(phone, name);
		logOut();
		// The second user stays logged in, so it is the second user who adds the first.
		register(otherPhone, otherName);

		SearchFriendFragment search = search(phone, name);
		// The row's view is built straight from the adapter so its tool button can be clicked
		// without scrolling the list.
		search.resultAdapter.getView(0, null, search.resultList).findViewById(R.id.btnSFTool).performClick();
		// Any toast ends the wait; the reset in search keeps an older toast from counting.
		HomePages.await(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private FriendDetailFragment openDetail(String name) throws Exception {
		friendNames();
		FriendListFragment list = page(FriendListFragment.class);
		for (int i = 0; i < list.friendAdapter.getCount(); i++) {
			FriendInfo friend = (FriendInfo) list.friendAdapter.getItem(i);
			if (name.equals(friend.getAlias())) {
				// Every row with that alias is opened, not only the first.
				new FriendItemListener(list).onDetailClick(i, friend);
			}
		}
		return page(FriendDetailFragment.class);
	}

	private void switchUser(String phone) throws Exception {
		// Opening the Weilu tab first lets logOut find WeiluFragment.
		home.findViewById(R.id.weiluRelativeLayout).performClick();
		logOut();
		logIn(phone);
	}

	@Test
	public void searchFindsTheOtherUserAndBothListsShowTheFriendship() throws Exception {
		befriend("13900005101", "王芳", "13900005102", "赵强");
		assertTrue(friendNames().contains("王芳"));
		switchUser("13900005101");
		// The first user's list must show the second user too, so the friendship shows on both
		// sides.
		assertTrue(friendNames().contains("赵强"));
	}

	@Test
	public void aFoundUsersProfileShowsTheirServerDataAndAddsThem() throws Exception {
		register("13900005141", "黄磊");
		WeiluTest.uploadTrip(home);
		logOut();
		register("13900005142", "马丽");

		SearchFriendFragment search = search("13900005141", "黄磊");
		// Clicking row 0 opens the found user's profile page.
		search.resultList.performItemClick(null, 0, 0);
		UserDetailFragment profile = page(UserDetailFragment.class);
		HomePages.await(() -> "黄磊".equals(profile.nameView.getText().toString()));
		// one trip of 125.5 km: 125 points for the distance and 10 for the trip, so level 2
		assertEquals("135分", profile.scoreView.getText().toString());
		assertEquals("125.5千米", profile.distanceView.getText().toString());
		TypedArray levels = home.getResources().obtainTypedArray(R.array.user_level_image);
		// Index 1 of the level images is level 2, since the array starts at 0.
		assertEquals(levels.getResourceId(1, 0), shadowOf(profile.levelImageView.getDrawable()).getCreatedFromResId());

		profile.getView().findViewById(R.id.ibUDAdd).performClick();
		toast(R.string.friend_add_success);
		assertTrue(friendNames().contains("黄磊"));
	}

	@Test
	public void anAliasIsShownAndDeleteRemovesTheFriendOnBothSides() throws Exception {
		befriend("13900005111", "孙丽", "13900005112", "周杰");
		FriendDetailFragment detail = openDetail("孙丽");
		detail.nameEdit.setText("大学同学孙丽");
		// Cleared so that the update toast awaited next cannot be an earlier one.
		ShadowToast.reset();
		detail.saveButton.performClick();
		toast(R.string.friend_update_succeed);
		assertTrue(friendNames().contains("大学同学孙丽"));

		detail = openDetail("大学同学孙丽");
		detail.deleteButton.performClick();
		// Cleared after the delete click, so the toast awaited is the one the confirmation
		// produces.
		ShadowToast.reset();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnMDConfirm).performClick();
		toast(R.string.friend_delete_success);
		assertFalse(friendNames().contains("大学同学孙丽"));
		switchUser("13900005111");
		// After the switch the first user's list must no longer show the second user, so deleting
		// removed the friendship on both sides.
		assertFalse(friendNames().contains("周杰"));
	}

	@Test
	public void theFriendsSharedLocationAppearsOnTheMap() throws Exception {
		befriend("13900005121", "吴婷", "13900005122", "郑浩");
		switchUser("13900005121");
		RTLocation fix = new RTLocation(116.397, 39.909);
		fix.setProvider("gps");
		// The first user shares this position through TrafficQuery before the second user logs in
		// to look for it.
		new TrafficQuery(home).uploadLocation(fix, null, null);
		switchUser("13900005122");

		friendNames();
		FriendListFragment list = page(FriendListFragment.class);
		for (int i = 0; i < list.friendAdapter.getCount(); i++) {
			FriendInfo friend = (FriendInfo) list.friendAdapter.getItem(i);
			if ("吴婷".equals(friend.getAlias())) {
				// Clicking the friend's row asks for their shared position, which fills the list's
				// POI adapter.
				new FriendItemListener(list).onItemClick(i, friend);
			}
		}
		HomePages.await(() -> list.poiListAdapter.getCount() == 1);
		Poi shown = (Poi) list.poiListAdapter.getItems().get(0);
		// the place named for the position lies near it
		assertEquals(116.397, shown.getLongitude(), 0.01);
		assertEquals(39.909, shown.getLatitude(), 0.01);
	}

	@Test
	public void aContactWhoIsAUserIsOfferedAddingAndTheOthersAnInvitation() throws Exception {
		register("13900005131", "陈静");
		logOut();
		register("13900005132", "林峰");
		RoboCursor phoneBook = new RoboCursor();
		// A fake phone book with numbers in mixed formats, one belonging to a registered user.
		phoneBook.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		phoneBook.setResults(new Object[][] { { "陈静", "+86 139-0000-5131" }, { "何伟", "138 0000 5139" } });
		shadowOf(home.getContentResolver()).setCursor(Phone.CONTENT_URI, phoneBook);

		home.dispatchEvent(new ActionEvent("action.contact.list", null, null));
		ContactListFragment contacts = page(ContactListFragment.class);
		// The dialog shown when contacts open is confirmed before the rows can load.
		HomePages.await(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.btnMDConfirm).performClick();
		ListView rows = (ListView) contacts.getView().findViewById(R.id.lvContactList);
		HomePages.await(() -> rows.getAdapter().getCount() == 2);
		Map<String, Integer> offers = new HashMap<String, Integer>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			SortedItem row = (SortedItem) rows.getAdapter().getItem(i);
			offers.put(row.getSubtitle(), row.getPriority());
		}
		// Keys are the subtitles. "+86 139-0000-5131" must appear as 13900005131, with its prefix,
		// spaces and dashes gone. The registered user gets TYPE_FIRST and the other contact
		// TYPE_SECOND.
		assertEquals(offers.toString(), Integer.valueOf(SortedItem.TYPE_FIRST), offers.get("13900005131"));
		assertEquals(offers.toString(), Integer.valueOf(SortedItem.TYPE_SECOND), offers.get("13800005139"));
	}
}
