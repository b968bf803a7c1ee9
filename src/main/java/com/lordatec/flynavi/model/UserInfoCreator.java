/*
 * Parcelable.Creator that rebuilds UserInfo objects through UserInfo's Parcel constructor and
 * allocates UserInfo arrays of the requested size.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new UserInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserInfo[size];
    }
}
