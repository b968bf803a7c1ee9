/*
 * Sets a view's layout width and reapplies its params so the layout updates; the view must already
 * have layout params.
 */
package com.lordatec.flynavi.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of the traffic bar.
 */
public final class TmcBarUtil {
	/** Gives the view the width in pixels. */
	public static void applyWidth(View view, int width) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}
}
