/*
 * Parcelable.Creator that rebuilds Poi objects through Poi's Parcel constructor and allocates Poi
 * arrays of the requested size.
 */
package com.lordatec.flynavi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Poi(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Poi[size];
    }
}
