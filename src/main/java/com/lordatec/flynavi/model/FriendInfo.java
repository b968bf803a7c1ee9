/*
 * Extends a user record with friend data: an owner id, two location-sharing flags, an alias and a
 * short name used for alphabetical sections. fromJson fills it from a server object.
 * getSectionName derives an index letter from shortName, and compareTo sorts first by that section
 * and then by collator order of shortName. The sharing flags can also be set and read as int
 * codes. Parceling writes the parent first and then a keyed map of these fields.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.Collator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.lordatec.flynavi.view.widget.letter.SectionNamed;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfo extends UserInfo implements SectionNamed, Comparable {

	private String ownerId;
	private boolean shareLocToMe;
	private boolean shareLoc;
	private String alias;
	private String shortName;

	public FriendInfo() {
	}

	/**
	 * friendId and friendAlias are required; the head image URLs become null when absent or null.
	 */
	public static FriendInfo fromJson(JSONObject json) throws JSONException {

		FriendInfo userInfo = new FriendInfo();

		userInfo.setUserId(json.getString("friendId"));
		userInfo.setAlias(json.getString("friendAlias"));
		userInfo.setHeadBigUrl(json.isNull("headBigUrl") ? null : json
				.getString("headBigUrl"));
		userInfo.setHeadSmallUrl(json.isNull("headSmallUrl") ? null : json.getString("headSmallUrl"));
		// A flag is true only when its key is present, non-null and equal to 1. An absent key, a
		// null or any other number gives false.
		userInfo.setShareLocToMe(!json.isNull("isOpToMe")
				&& json.getInt("isOpToMe") == 1);
		userInfo.setShareLoc(!json.isNull("isOpToFriend")
				&& json.getInt("isOpToFriend") == 1);

		return userInfo;
	}

	public final String getOwnerId() {
		return ownerId;
	}

	/**
	 * Code 0 means sharing and any other value means not sharing, the same mapping
	 * getShareLocToMeCode returns, so the two round-trip.
	 */
	public final void setShareLocToMeFromCode(int isShareLocCode) {
		this.shareLocToMe = isShareLocCode == 0;
	}

	public final void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public final void setShareLocToMe(boolean shareLocToMe) {
		this.shareLocToMe = shareLocToMe;
	}

	public final void setShareLocFromCode(int isShareLocCode) {
		this.shareLoc = isShareLocCode == 0;
	}

	public final void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public final void setShareLoc(boolean shareLoc) {
		this.shareLoc = shareLoc;
	}

	public final boolean isShareLocToMe() {
		return shareLocToMe;
	}

	public final int getShareLocToMeCode() {
		return this.shareLocToMe ? 0 : 1;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public int compareTo(Object another) {
		FriendInfo tempFriendInfo = (FriendInfo) another;
		Collator chinaCollator = Collator.getInstance();

		if (this.getSectionName().equals("#")
				&& !tempFriendInfo.getSectionName().equals("#")) {
			// this为#，另一个不为#
			return 1;
		} else if (!this.getSectionName().equals("#")
				&& tempFriendInfo.getSectionName().equals("#")) {
			// this不为#，另一个为#
			return -1;
		} else {
			return chinaCollator.compare(shortName == null ? "" : shortName,
					tempFriendInfo.shortName == null ? "" : tempFriendInfo.shortName);
		}
	}

	public final boolean isShareLoc() {
		return shareLoc;
	}

	public final int getShareLocCode() {
		return this.shareLoc ? 0 : 1;
	}

	public final String getAlias() {
		return alias;
	}

	public FriendInfo(Parcel in) {
		super(in);
		final Map<String, Object> hashmap = (Map<String, Object>) in
				.readHashMap(HashMap.class.getClassLoader());
		ownerId = (String) hashmap.get("owerId");
		// Unboxing throws if a flag key is missing, so the parcel must have been written by
		// writeToParcel.
		shareLocToMe = (Boolean) hashmap.get("isShareLocToMe");
		shareLoc = (Boolean) hashmap.get("isShareLoc");
		alias = (String) hashmap.get("alias");
		shortName = (String) hashmap.get("shortName");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public final String getSectionName() {
		// Uses shortName, not the alias field, which this local variable shadows. For "li" the
		// section is "L"; for null or empty it is "#".
		String alias = shortName;
		if (alias != null && alias.length() > 0) {
			// 获取首个汉字或者字母的大写
			return alias.substring(0, 1).toUpperCase(Locale.getDefault());
		}
		return "#";
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent's equality is checked first, then the exact class, then each field of this
		// class.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		FriendInfo other = (FriendInfo) obj;
		if (alias == null) {
			if (other.alias != null)
				return false;
		} else if (!alias.equals(other.alias))
			return false;
		if (shareLoc != other.shareLoc)
			return false;
		if (shareLocToMe != other.shareLocToMe)
			return false;
		if (ownerId == null) {
			if (other.ownerId != null)
				return false;
		} else if (!ownerId.equals(other.ownerId))
			return false;
		if (shortName == null) {
			if (other.shortName != null)
				return false;
		} else if (!shortName.equals(other.shortName))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((alias == null) ? 0 : alias.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives, keeping the hash over the same
		// fields that equals compares.
		result = prime * result + (shareLoc ? 1231 : 1237);
		result = prime * result + (shareLocToMe ? 1231 : 1237);
		result = prime * result + ((ownerId == null) ? 0 : ownerId.hashCode());
		result = prime * result
				+ ((shortName == null) ? 0 : shortName.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "FriendInfo [ownerId=" + ownerId + ", isShareLocToMe="
				+ shareLocToMe + ", isShareLoc=" + shareLoc + ", alias="
				+ alias + ", shortName=" + shortName + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Map<String, Object> friendInfoMap = new HashMap<String, Object>();
		// The key "owerId" is spelled the same way in the parcel constructor, so both sides must
		// change together.
		friendInfoMap.put("owerId", ownerId);
		friendInfoMap.put("isShareLocToMe", shareLocToMe);
		friendInfoMap.put("isShareLoc", shareLoc);
		friendInfoMap.put("alias", alias);
		friendInfoMap.put("shortName", shortName);
		dest.writeMap(friendInfoMap);
	}

	public static final Parcelable.Creator<FriendInfo> CREATOR = new Parcelable.Creator<FriendInfo>() {
		@Override
		public FriendInfo createFromParcel(Parcel in) {
			return new FriendInfo(in);
		}

		@Override
		public FriendInfo[] newArray(int size) {
			return new FriendInfo[size];
		}
	};

}
