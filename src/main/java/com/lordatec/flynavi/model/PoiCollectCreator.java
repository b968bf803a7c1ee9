/*
 * Parcelable.Creator that rebuilds PoiCollect objects through PoiCollect's Parcel constructor and
 * allocates PoiCollect arrays of the requested size.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiCollectCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PoiCollect(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PoiCollect[size];
    }
}
