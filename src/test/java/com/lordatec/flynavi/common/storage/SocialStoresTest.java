/*
 * These tests check the contacts backup and the friend list against the flynavi.db schema. Each
 * owner id keeps its own set of rows. Replacing or deleting one owner's rows must leave the other
 * owner's rows untouched. Single rows are looked up, updated or deleted by owner together with
 * uid.
 */
package com.lordatec.flynavi.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordatec.flynavi.model.FriendInfo;
import com.lordatec.flynavi.model.SortedItem;
import com.lordatec.flynavi.provider.FriendManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The contacts backup and the friend list of each account in the real flynavi.db schema.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The uid is stored as detail, and findContact matches it against that field.
	 */
	private static SortedItem contact(String name, String tel, String uid) {
		SortedItem item = new SortedItem();
		item.setRemark(name);
		item.setSubtitle(tel);
		item.setDetail(uid);
		return item;
	}

	@Test
	public void contactsAreBackedUpPerOwnerAndTheirStateCanBeUpdated() {
		ContactDao dao = new ContactDao(context);
		assertTrue(dao.replaceContacts(Arrays.asList(contact("Li", "13800000001", "u1"), contact("Wang", "13800000002", "u2")), "me"));
		assertTrue(dao.replaceContacts(Arrays.asList(contact("Zhao", "13800000003", "u3")), "other"));
		// The second replace for "me" swaps in the new list, so Wang is gone and Li remains.
		assertTrue(dao.replaceContacts(Arrays.asList(contact("Li", "13800000001", "u1")), "me"));

		List mine = dao.getContactsByOwner("me");
		assertEquals(1, mine.size());
		SortedItem li = dao.findContact("me", "u1");
		assertEquals("Li", li.getRemark());
		assertEquals("13800000001", li.getSubtitle());
		// u3 belongs only to "other", so it is not found under "me".
		assertNull(dao.findContact("me", "u3"));

		li.setPriority(SortedItem.TYPE_THIRD);
		assertTrue(dao.updateContact(li));
		assertEquals(SortedItem.TYPE_THIRD, dao.findContact("me", "u1").getPriority());
		assertTrue(dao.deleteContacts("me"));
		// After delete, the owner's list reads as null rather than as an empty list.
		assertNull(dao.getContactsByOwner("me"));
		assertEquals(1, dao.getContactsByOwner("other").size());
	}

	private static FriendInfo friend(String uid, String alias, boolean sharesWithMe) {
		FriendInfo friend = new FriendInfo();
		friend.setUserId(uid);
		friend.setAlias(alias);
		friend.setShareLocToMe(sharesWithMe);
		return friend;
	}

	@Test
	public void friendsAreReplacedPerOwnerSavedOnceAndFilteredBySharing() {
		FriendDao dao = new FriendDao(context);
		assertTrue(dao.replaceFriends("me", Arrays.asList(friend("u1", "Li", true), friend("u2", "Wang", false))));
		assertTrue(dao.replaceFriends("other", Arrays.asList(friend("u3", "Zhao", true))));

		// With filter 1, both friends come back whether or not they share.
		assertEquals(2, dao.getFriends("me", 1).size());
		List sharing = dao.getFriends("me", FriendManager.SHARE_LOCATION_FILTER);
		assertEquals(1, sharing.size());
		FriendInfo li = (FriendInfo) sharing.get(0);
		assertEquals("u1", li.getUserId());
		// The owner id was filled in from the replaceFriends argument.
		assertEquals("me", li.getOwnerId());

		FriendInfo renamed = friend("u2", "Old Wang", true);
		renamed.setOwnerId("me");
		// u2 already exists under "me", so this save updates that row: the count stays at 2, and
		// both friends now share.
		assertTrue(dao.saveFriend(renamed));
		assertEquals(2, dao.getFriends("me", 1).size());
		assertEquals(2, dao.getFriends("me", FriendManager.SHARE_LOCATION_FILTER).size());

		assertTrue(dao.deleteFriend("me", "u1"));
		List left = dao.getFriends("me", 1);
		assertEquals(1, left.size());
		assertEquals("Old Wang", ((FriendInfo) left.get(0)).getAlias());
		// Deleting from "me" leaves the friend of "other" in place.
		assertEquals(1, dao.getFriends("other", 1).size());
	}
}
