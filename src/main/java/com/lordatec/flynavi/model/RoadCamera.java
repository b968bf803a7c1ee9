/*
 * Turns the flat double array of the navigation engine into a list of immutable camera objects.
 */
package com.lordatec.flynavi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A road camera on the route. Type 0 is a speed-limit camera.
 */
public class RoadCamera {

	private final double longitude;
	private final double latitude;
	private final int type;

	private RoadCamera(double longitude, double latitude, int type) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.type = type;
	}

	/**
	 * Reads the engine's camera list, three values per camera: longitude, latitude and type.
	 * null gives an empty list.
	 */
	public static List convert(double[] cameras) {
		List list = new ArrayList();
		if (cameras != null) {
			// The bound i + 2 < length keeps only complete triples. For example, a length of 7
			// gives two cameras, and the seventh value is ignored.
			for (int i = 0; i + 2 < cameras.length; i += 3) {
				// The type value is cast from double, so any fraction is truncated.
				list.add(new RoadCamera(cameras[i], cameras[i + 1], (int) cameras[i + 2]));
			}
		}
		return list;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final int getType() {
		return type;
	}
}
