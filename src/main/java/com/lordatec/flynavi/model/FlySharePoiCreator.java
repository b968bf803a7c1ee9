/*
 * Parcelable.Creator that rebuilds FlySharePoi objects through FlySharePoi's Parcel constructor
 * and allocates FlySharePoi arrays of the requested size.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FlySharePoiCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FlySharePoi(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FlySharePoi[size];
    }
}
