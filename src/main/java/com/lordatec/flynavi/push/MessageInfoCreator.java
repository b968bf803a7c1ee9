/*
 * Parcelable.Creator for MessageInfo; newArray returns a MessageInfo array of the requested size
 * with null elements.
 */
package com.lordatec.flynavi.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MessageInfo through its Parcel constructor, which must read in write order.
 */
final class MessageInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new MessageInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MessageInfo[size];
    }
}
