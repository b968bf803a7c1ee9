/*
 * Wraps a point being shared with friends, adding a message, friend ids, a send time and a sender
 * name. fromPoi copies the identity, text and phone of an existing Poi onto a new instance at the
 * same coordinates. Parceling writes the parent Poi first and then these four fields as one keyed
 * map.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlySharePoi extends Poi implements Parcelable {
	private String leaveMessage;// 位置摘要，即推荐理由

	private List friendIds;
	private String sendingTime;// 发送时间
	private String sendingNickName;// 推荐人名称

	/**
	 * poiType, distance and cityCode are not copied. snippet and tel are copied through the
	 * getters, so a source value of "0" arrives here as an empty string.
	 */
	public static FlySharePoi fromPoi(Poi poi) {
		FlySharePoi friendPoi = new FlySharePoi(poi.getLongitude(), poi.getLatitude());
		friendPoi.setId(poi.getId());
		friendPoi.setPoiId(poi.getPoiId());
		friendPoi.setTitle(poi.getTitle());
		friendPoi.setSnippet(poi.getSnippet());
		friendPoi.setTel(poi.getTel());
		return friendPoi;
	}

	private FlySharePoi(double lng, double lat) {
		super(lng, lat);
	}

	public final List getFriendIds() {
		return this.friendIds;
	}

	public final void setLeaveMessage(String memo) {
		this.leaveMessage = memo;
	}

	public final String getLeaveMessage() {
		return this.leaveMessage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Does nothing while the list is null; otherwise empties the existing list in place.
	 */
	public final void clearFriendIds() {
		if (friendIds != null)
			friendIds.clear();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Map<String, Object> friendPoiMap = new HashMap<String, Object>();
		friendPoiMap.put("leaveMessage", leaveMessage);
		friendPoiMap.put("friendIds", friendIds);
		friendPoiMap.put("sendingTime", sendingTime);
		friendPoiMap.put("sendingNickName", sendingNickName);
		dest.writeMap(friendPoiMap);
	}
	public static final Parcelable.Creator<FlySharePoi> CREATOR = new Parcelable.Creator<FlySharePoi>() {

		public FlySharePoi createFromParcel(Parcel in) {
			return new FlySharePoi(in);
		}

		public FlySharePoi[] newArray(int size) {
			return new FlySharePoi[size];
		}
	};

	protected FlySharePoi(Parcel in) {
		super(in);
		// Must be read after super(in), matching the write order in writeToParcel.
		final Map<String, Object> hashmap = (Map<String, Object>) in
				.readHashMap(HashMap.class.getClassLoader());
		leaveMessage = (String) hashmap.get("leaveMessage");
		friendIds = (List) hashmap.get("friendIds");
		sendingTime = (String) hashmap.get("sendingTime");
		sendingNickName = (String) hashmap.get("sendingNickName");
	}
}
