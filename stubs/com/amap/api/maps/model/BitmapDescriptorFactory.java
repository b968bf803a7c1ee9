// Stand-in for the map SDK's BitmapDescriptorFactory: wraps a bitmap or a resource id as a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, 0);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		// Keeps only the id, unlike the SDK, whose fromResource decodes the resource into a
		// bitmap.
		return new BitmapDescriptor(null, resourceId);
	}
}
