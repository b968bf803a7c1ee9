/*
 * Holds one message with an id, a short summary, full content, a read flag, a type and a creation
 * time, and moves it through Android parcels. writeToParcel writes the fields one after another,
 * and the parcel constructor reads them back in exactly that order. Adding or moving a field means
 * changing both.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import com.lordatec.flynavi.common.util.TimeUtils;

public class MessageDetail implements Parcelable {
	/**
	 * 消息ID
	 */
	private long id;
	/**
	 * 消息简述
	 */
	private String simple;
	/**
	 * 消息内容
	 */
	private String content;
	/**
	 * 是否阅读
	 */
	private boolean isReach;
	/**
	 * 消息类型
	 */
	private int type;
	/**
	 * 创建时间
	 */
	private Date createTime;

	
	public MessageDetail() {

	}

	public MessageDetail(Parcel in) {
		id = in.readLong();
		simple = in.readString();
		content = in.readString();
		// The read flag travels as an int, 1 for true and 0 for false, so any other value reads
		// back as false.
		isReach = in.readInt() == 1;
		type = in.readInt();
		// The date travels as a Serializable; a null creation time comes back null and leaves the
		// field unset.
		Serializable dateObjTemp = in.readSerializable();
		if (dateObjTemp != null)
			createTime = (Date) dateObjTemp;
	}

	public final long getId() {
		return id;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setSimple(String simple) {
		this.simple = simple;
	}

	public final void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public final void setReach(boolean isReach) {
		this.isReach = isReach;
	}

	public final String getSimple() {
		return simple;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final Date getCreateTime() {
		return createTime;
	}

	public final boolean isReach() {
		return isReach;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final int getType() {
		return type;
	}

	public final String getContent() {
		return content;
	}

	@Override
	public String toString() {
		// Leaves out content and prints createTime through TimeUtils with a year-month-day
		// hours:minutes:seconds pattern.
		return "MessageDetail [id=" + id + ", simple=" + simple + ", isReach="
				+ isReach + ", type=" + type + ", createTime="
				+ TimeUtils.formatDate(createTime, "yyyy-MM-dd HH:mm:ss") + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(simple);
		dest.writeString(content);
		dest.writeInt(isReach ? 1 : 0);
		dest.writeInt(type);
		dest.writeSerializable(createTime);
	}

	public static final Parcelable.Creator<MessageDetail> CREATOR = new Parcelable.Creator<MessageDetail>() {
		@Override
		public MessageDetail createFromParcel(Parcel in) {
			return new MessageDetail(in);
		}

		@Override
		public MessageDetail[] newArray(int size) {
			return new MessageDetail[size];
		}
	};

}
