/*
 * Looks up a user level's icon in the user_level_image array resource, where position level - 1
 * holds the icon of that level.
 */
package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.lordatec.flynavi.hd.R;

/**
 * Icons of the user levels.
 */
public final class LevelIconUtil {
	/** The icon of a level counted from 1, or null for a level that has none. */
	public static Drawable getLevelDrawable(Context context, int level) {
		TypedArray images = context.getResources().obtainTypedArray(R.array.user_level_image);
		// Levels below 1 or past the array's end give null, e.g. level 0.
		Drawable drawable = level > 0 && level <= images.length() ? images.getDrawable(level - 1) : null;
		// Recycled after the drawable has been read, so the returned drawable is unaffected.
		images.recycle();
		return drawable;
	}
}
