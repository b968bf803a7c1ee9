/*
 * Parcelable holder for one push message with its id, content, type, state and creation time.
 * PushMessageReceiver builds these and PushMessageIntentService receives them inside an Intent.
 * CREATOR rebuilds an instance through the Parcel constructor, which must read fields in exactly
 * the order writeToParcel writes them: id, content, type, state, then createTime as a
 * Serializable.
 */
package com.lordatec.flynavi.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordatec.flynavi.common.util.TimeUtils;

import java.io.Serializable;
import java.util.Date;

public class MessageInfo implements Parcelable {

    public static final Creator CREATOR = new MessageInfoCreator();
    /**
     * id
     */
    private String id;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 消息类型
     */
    private int type;

    /**
     * 消息产生时间
     */
    private Date createTime;

    /**
     * 消息状态
     */
    private int state;

    public MessageInfo() {
        super();

    }

    /**
     * Reads in the same order writeToParcel writes; a createTime written as null leaves the field
     * null here.
     */
    public MessageInfo(Parcel in) {
        id = in.readString();
        content = in.readString();
        type = in.readInt();
        state = in.readInt();
        Serializable createTimeSerializable = in.readSerializable();
        if (createTimeSerializable != null) {
            createTime = (Date) createTimeSerializable;
        }
    }

    public final String getId() {
        return id;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public final String getContent() {
        return content;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final int getType() {
        return type;
    }

    public final Date getCreateTime() {
        return createTime;
    }

    public int describeContents() {
        return 0;
    }

    public final int getState() {
        return state;
    }

    @Override
    public String toString() {
        // The time is formatted as year-month-day hour:minute:second, and state is not included.
        return "MessageInfo [id=" + id + ", content=" + content + ", type=" + type + ", createTime=" + TimeUtils.formatDate(createTime, "yyyy-MM-dd HH:mm:ss") + "]";
    }

    /**
     * This field order is the contract with the Parcel constructor, so any new field has to be
     * added at the same position in both.
     */
    public void writeToParcel(Parcel out, int arg1) {

        out.writeString(id);
        out.writeString(content);
        out.writeInt(type);
        out.writeInt(state);
        out.writeSerializable(createTime);
    }

}
