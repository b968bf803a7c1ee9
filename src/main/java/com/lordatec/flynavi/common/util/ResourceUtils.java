/*
 * Reads an array resource item by item into plain resource ids, then recycles the TypedArray.
 */
package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Resource helpers.
 */
public final class ResourceUtils {
	/** The resource ids listed in an array resource, such as the drawables of a set of icons. */
	public static int[] getResourceIds(Context context, int arrayRes) {
		TypedArray array = context.getResources().obtainTypedArray(arrayRes);
		int[] ids = new int[array.length()];
		for (int i = 0; i < ids.length; i++) {
			// An item that is not a resource reference gives 0.
			ids[i] = array.getResourceId(i, 0);
		}
		array.recycle();
		return ids;
	}
}
