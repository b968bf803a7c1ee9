/*
 * Checks that UserInfo reads the server's user JSON, including a JSON null email and a numeric
 * share flag. It also checks that FriendInfo keeps its fields through a Bundle written to and read
 * back from a Parcel.
 */
package com.lordatec.flynavi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user profile as the server sends it, and a friend handed between screens in a Bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Test
	public void theServersUserObjectIsRead() throws Exception {
		UserInfo user = UserInfo.fromJson(new JSONObject("{\"uuid\":\"u1\",\"phoneNum\":\"13800000001\","
				+ "\"nickName\":\"Li\",\"birthday\":86400000,\"grade\":3,\"totalMileage\":12,"
				+ "\"headSmallUrl\":\"http://img.example/s.png\",\"isShareLocation\":1,\"email\":null}"));
		assertEquals("u1", user.getRtUid());
		assertTrue(user.isLoggedIn());
		assertEquals("13800000001", user.getMobile());
		assertEquals("Li", user.getName());
		// The JSON has no sex field, and the profile reports "0" for it.
		assertEquals("0", user.getSex());
		assertEquals(new Date(86400000L), user.getBirthday());
		assertEquals(3, user.getLevel());
		// A whole mileage of 12 comes back as the text 12.0.
		assertEquals("12.0", user.getDistance());
		assertEquals("http://img.example/s.png", user.getHeadUrl());
		// An isShareLocation of 1 reads as allowing follow-me.
		assertTrue(user.isAllowFollowMe());
		// A JSON null email reads as null, not as a string.
		assertNull(user.getEmail());
	}

	@Test
	public void aFriendSurvivesABundleParcel() {
		FriendInfo friend = new FriendInfo();
		friend.setUserId("u2");
		friend.setNickName("Wang");
		friend.setBirthday(new Date(1000L));
		friend.setAlias("Old Wang");
		friend.setOwnerId("me");
		friend.setShareLocToMe(true);
		Bundle bundle = new Bundle();
		bundle.putParcelable("friend", friend);

		Parcel parcel = Parcel.obtain();
		bundle.writeToParcel(parcel, 0);
		// Rewinds to the start before reading, since writing left the position at the end.
		parcel.setDataPosition(0);
		// FriendInfo's class loader lets the Bundle find the Parcelable's creator.
		Bundle read = parcel.readBundle(FriendInfo.class.getClassLoader());
		FriendInfo copy = read.getParcelable("friend");
		parcel.recycle();

		assertEquals("u2", copy.getUserId());
		assertEquals("Wang", copy.getNickName());
		assertEquals(new Date(1000L), copy.getBirthday());
		assertEquals("Old Wang", copy.getAlias());
		assertEquals("me", copy.getOwnerId());
		assertTrue(copy.isShareLocToMe());
		// Only share-to-me was set, so the other share flag is still false after the copy.
		assertFalse(copy.isShareLoc());
	}
}
