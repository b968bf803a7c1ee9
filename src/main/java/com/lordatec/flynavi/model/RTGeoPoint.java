/*
 * Represents a longitude/latitude pair that can be built from numbers, strings, map types or a
 * parcel. It converts back to map types, whose constructors take latitude first. It also measures
 * distances to a location fix. Several getters are other names for the same two fields.
 */
package com.lordatec.flynavi.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * A geographic point, always built longitude first. It is parcelled as longitude then latitude.
 */
public class RTGeoPoint implements Parcelable {

	private double longitude;
	private double latitude;

	public RTGeoPoint() {
	}

	public RTGeoPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Double.parseDouble throws NumberFormatException on text that is not a number, and
	 * NullPointerException on null.
	 */
	public RTGeoPoint(String longitude, String latitude) {
		this(Double.parseDouble(longitude), Double.parseDouble(latitude));
	}

	public RTGeoPoint(LatLonPoint point) {
		this(point.getLongitude(), point.getLatitude());
	}

	public RTGeoPoint(LatLng latLng) {
		this(latLng.longitude, latLng.latitude);
	}

	/**
	 * Java evaluates arguments left to right, so the first double read becomes longitude and the
	 * second latitude, matching the order writeToParcel uses.
	 */
	protected RTGeoPoint(Parcel in) {
		this(in.readDouble(), in.readDouble());
	}

	public static final Creator<RTGeoPoint> CREATOR = new Creator<RTGeoPoint>() {
		@Override
		public RTGeoPoint createFromParcel(Parcel in) {
			return new RTGeoPoint(in);
		}

		@Override
		public RTGeoPoint[] newArray(int size) {
			return new RTGeoPoint[size];
		}
	};

	public final double getLongitude() {
		return longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLng() {
		return longitude;
	}

	public final double getLon() {
		return longitude;
	}

	public final double getLat() {
		return latitude;
	}

	public final double getX() {
		return longitude;
	}

	public final double getY() {
		return latitude;
	}

	/**
	 * The cast truncates toward zero after scaling, so 1.5 gives 1500000 and -1.5 gives -1500000.
	 */
	public final int getLongitudeE6() {
		return (int) (longitude * 1E6);
	}

	public final int getLatitudeE6() {
		return (int) (latitude * 1E6);
	}

	/**
	 * LatLng and LatLonPoint take latitude first, so the stored fields are passed in swapped
	 * order.
	 */
	public final LatLng toLatLng() {
		return new LatLng(latitude, longitude);
	}

	public final LatLonPoint toLatLonPoint() {
		return new LatLonPoint(latitude, longitude);
	}

	/**
	 * Distance in metres to the given location.
	 */
	public final float distanceTo(RTLocation location) {
		// Location.distanceBetween writes the distance in metres into results[0]; a one-element
		// array is enough because the bearing slots are not requested.
		float[] results = new float[1];
		Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), results);
		return results[0];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
	}
}
