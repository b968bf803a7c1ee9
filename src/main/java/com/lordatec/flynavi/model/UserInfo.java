/*
 * Holds a user profile that can be built from server JSON, passed between components as a Parcel,
 * or shallow-cloned. fromJson fills it from the server's key names. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. Many getters and setters
 * are other names that read or write one shared field. Login state depends only on whether the
 * user id is set.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user profile. The user id is the server's uuid, stored locally as rt_uid; id is the local row
 * id of a cached friend. Several getters are other names of the same field.
 */
public class UserInfo implements Parcelable, Cloneable {

	public static final Parcelable.Creator CREATOR = new UserInfoCreator();

	/**
	 * Local row id; fromJson never sets it, so it stays null for users parsed from the server.
	 */
	private String id;
	private String userId;
	private String userName;
	private String nickName;
	private String sex;
	private String mobile;
	private String email;
	private String province;
	private String city;
	private Date birthday;
	/**
	 * A number, unlike the url fields; fromJson uses optInt, so it is 0 when absent.
	 */
	private int headImage;
	private String picId;
	private String bigHeadImgUrl;
	private String smallHeadImgUrl;
	private String score;
	private int grade;
	private String totalMileage;
	private String totalTimeSaving;
	private boolean shareLocation;
	private float fuelConsumption;
	private boolean friend;
	/**
	 * Set through setAdded and read only through isDisabled.
	 */
	private boolean added;

	public UserInfo() {
	}

	/**
	 * Reads the profile keys of the server's user object; absent keys keep their defaults, and sex
	 * defaults to "0".
	 */
	public static UserInfo fromJson(JSONObject json) throws JSONException {
		UserInfo user = new UserInfo();
		// The helper returns null both for a missing key and for JSON null.
		user.userId = string(json, "uuid");
		user.mobile = string(json, "phoneNum");
		user.nickName = string(json, "nickName");
		user.email = string(json, "email");
		// Both an absent sex and a JSON null give "0".
		user.sex = json.isNull("sex") ? "0" : json.getString("sex");
		user.province = string(json, "province");
		user.city = string(json, "city");
		// The birthday is read as epoch milliseconds; if the key is present but not a number,
		// getLong throws JSONException.
		if (!json.isNull("birthday")) {
			user.birthday = new Date(json.getLong("birthday"));
		}
		user.headImage = json.optInt("headImage");
		user.score = string(json, "score");
		user.grade = json.optInt("grade");
		// The mileage is stored as the text of a double. For example, an absent key gives "0.0"
		// and 12 gives "12.0".
		user.totalMileage = String.valueOf(json.optDouble("totalMileage", 0d));
		user.totalTimeSaving = string(json, "totalTimeSaving");
		user.bigHeadImgUrl = string(json, "headBigUrl");
		user.smallHeadImgUrl = string(json, "headSmallUrl");
		// Only the value 1 turns sharing on; an absent key or any other number leaves it off.
		user.shareLocation = json.optInt("isShareLocation") == 1;
		user.picId = string(json, "picId");
		return user;
	}

	private static String string(JSONObject json, String key) throws JSONException {
		// getString also returns numeric values as text, so a numeric key still yields a String.
		return json.isNull(key) ? null : json.getString(key);
	}

	/**
	 * The reads must mirror writeToParcel field for field. fuelConsumption and added are not
	 * parcelled, so they come back as 0 and false.
	 */
	public UserInfo(Parcel in) {
		id = in.readString();
		userId = in.readString();
		userName = in.readString();
		nickName = in.readString();
		sex = in.readString();
		mobile = in.readString();
		email = in.readString();
		province = in.readString();
		city = in.readString();
		long time = in.readLong();
		// Any negative value is read as no birthday, matching the -1 that writeToParcel writes for
		// null.
		birthday = time < 0 ? null : new Date(time);
		headImage = in.readInt();
		picId = in.readString();
		bigHeadImgUrl = in.readString();
		smallHeadImgUrl = in.readString();
		score = in.readString();
		grade = in.readInt();
		totalMileage = in.readString();
		totalTimeSaving = in.readString();
		shareLocation = in.readInt() == 1;
		friend = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(nickName);
		dest.writeString(sex);
		dest.writeString(mobile);
		dest.writeString(email);
		dest.writeString(province);
		dest.writeString(city);
		// A null birthday is written as -1 because writeLong cannot carry null.
		dest.writeLong(birthday == null ? -1 : birthday.getTime());
		dest.writeInt(headImage);
		dest.writeString(picId);
		dest.writeString(bigHeadImgUrl);
		dest.writeString(smallHeadImgUrl);
		dest.writeString(score);
		dest.writeInt(grade);
		dest.writeString(totalMileage);
		dest.writeString(totalTimeSaving);
		dest.writeInt(shareLocation ? 1 : 0);
		dest.writeInt(friend ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Object clone() {
		try {
			// Object.clone makes a shallow copy, so the clone shares the same Date instance for
			// birthday. The class implements Cloneable, so the catch block cannot be reached.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public final boolean isLoggedIn() {
		// Any non-null user id counts as logged in, including an empty string.
		return userId != null;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getRtUid() {
		return userId;
	}

	/**
	 * setUserId, setRtUid and setUuid all write the same userId field.
	 */
	public final void setRtUid(String rtUid) {
		this.userId = rtUid;
	}

	public final String getFriendId() {
		return userId;
	}

	public final void setUuid(String uuid) {
		this.userId = uuid;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getNickName() {
		return nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final String getNickname() {
		return nickName;
	}

	public final void setNickname(String nickname) {
		this.nickName = nickname;
	}

	/**
	 * Returns the nickname; userName itself is filled only from a Parcel.
	 */
	public final String getName() {
		return nickName;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getGender() {
		return sex;
	}

	public final void setGender(String gender) {
		this.sex = gender;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Writes the same field as setMobile.
	 */
	public final void setPhoneNum(String phoneNum) {
		this.mobile = phoneNum;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	/**
	 * Reads and writes city, so setDistrict replaces the city as well.
	 */
	public final String getDistrict() {
		return city;
	}

	public final void setDistrict(String district) {
		this.city = district;
	}

	public final Date getBirthday() {
		return birthday;
	}

	public final void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public final int getHeadImage() {
		return headImage;
	}

	public final void setHeadImage(int headImage) {
		this.headImage = headImage;
	}

	/**
	 * The id of the uploaded head picture.
	 */
	public final String getPicId() {
		return picId;
	}

	public final String getBigHeadImgUrl() {
		return bigHeadImgUrl;
	}

	public final void setBigHeadImgUrl(String url) {
		this.bigHeadImgUrl = url;
	}

	/**
	 * setBigHeadImgUrl, setHeadBigUrl and setLargeHeadImageUrl all write the one big-image url.
	 */
	public final void setHeadBigUrl(String url) {
		this.bigHeadImgUrl = url;
	}

	public final void setLargeHeadImageUrl(String url) {
		this.bigHeadImgUrl = url;
	}

	public final String getSmallHeadImgUrl() {
		return smallHeadImgUrl;
	}

	public final void setSmallHeadImgUrl(String url) {
		this.smallHeadImgUrl = url;
	}

	public final void setHeadSmallUrl(String url) {
		this.smallHeadImgUrl = url;
	}

	public final void setSmallHeadImageUrl(String url) {
		this.smallHeadImgUrl = url;
	}

	/**
	 * Takes the id that an uploaded head picture got, which the profile update sends as picId.
	 */
	public final void setHeadImageUrl(String picId) {
		this.picId = picId;
	}

	/**
	 * getHeadUrl and getAvatarUrl both return the small head image url, not the big one.
	 */
	public final String getHeadUrl() {
		return smallHeadImgUrl;
	}

	public final String getAvatarUrl() {
		return smallHeadImgUrl;
	}

	public final String getScore() {
		return score;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final int getGrade() {
		return grade;
	}

	public final void setGrade(int grade) {
		this.grade = grade;
	}

	/**
	 * Returns grade under another name.
	 */
	public final int getLevel() {
		return grade;
	}

	public final String getTotalMileage() {
		return totalMileage;
	}

	public final void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}

	public final String getMileage() {
		return totalMileage;
	}

	public final String getDistance() {
		return totalMileage;
	}

	/**
	 * Returns the stored mileage text as it is, with no unit conversion.
	 */
	public final String getDistanceKm() {
		return totalMileage;
	}

	public final String getTotalTimeSaving() {
		return totalTimeSaving;
	}

	public final void setTotalTimeSaving(String totalTimeSaving) {
		this.totalTimeSaving = totalTimeSaving;
	}

	public final boolean isShareLocation() {
		return shareLocation;
	}

	public final void setShareLocation(boolean shareLocation) {
		this.shareLocation = shareLocation;
	}

	/**
	 * isAllowFollowMe, isFollowed and isShareLocation all read the single shareLocation flag.
	 */
	public final boolean isAllowFollowMe() {
		return shareLocation;
	}

	public final void setAllowFollowMe(boolean allow) {
		this.shareLocation = allow;
	}

	public final boolean isFollowed() {
		return shareLocation;
	}

	public final float getFuelConsumption() {
		return fuelConsumption;
	}

	/**
	 * friend is written to and read from the Parcel, but fromJson never sets it.
	 */
	public final boolean isFriend() {
		return friend;
	}

	public final void setFriend(boolean friend) {
		this.friend = friend;
	}

	public final void setAdded(boolean added) {
		this.added = added;
	}

	public final boolean isDisabled() {
		return added;
	}
}
