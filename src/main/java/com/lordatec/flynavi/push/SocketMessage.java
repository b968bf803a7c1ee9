/*
 * Carries one push frame's type and raw payload through a broadcast; writeToParcel and CREATOR use
 * the same order, type then byte array.
 */
package com.lordatec.flynavi.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送通道的一帧: 类型 + 数据. On the socket a frame is a 4-byte type, a 4-byte length and the data
 * (big-endian).
 */
public class SocketMessage implements Parcelable {

    public static final Creator<SocketMessage> CREATOR = new Creator<SocketMessage>() {
        @Override
        public SocketMessage createFromParcel(Parcel in) {
            // createByteArray reads back what writeByteArray wrote, and a null array comes back as
            // null.
            return new SocketMessage(in.readInt(), in.createByteArray());
        }

        @Override
        public SocketMessage[] newArray(int size) {
            return new SocketMessage[size];
        }
    };

    private final int type;
    private final byte[] data;

    public SocketMessage(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        // Returns the stored array itself, so changes made by the caller show in this message.
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeByteArray(data);
    }
}
