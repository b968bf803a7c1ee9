/*
 * Builds a state-list drawable whose pressed state draws the normal bitmap under a fixed
 * translucent tint and whose default state draws the bitmap unchanged.
 */
package com.lordatec.flynavi.view.widget;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class PressedStateDrawable extends BitmapDrawable {

	private PressedStateDrawable(Resources resources, BitmapDrawable drawable) {
		super(resources, drawable.getBitmap());
		// The filter goes through super because this class's own setColorFilter discards every
		// filter.
		super.setColorFilter(new PorterDuffColorFilter(0x8032CA2E, PorterDuff.Mode.SRC_ATOP));
	}

	public static Drawable createPressedState(BitmapDrawable normalBitmap, Resources resources) {
		StateListDrawable stateDrawable = new StateListDrawable();
		Drawable pressedBitmap = new PressedStateDrawable(resources, normalBitmap);
		// The pressed entry must come before the empty-state entry: StateListDrawable uses the
		// first matching entry, and an empty state set matches every state.
		stateDrawable.addState(new int[] {
			android.R.attr.state_pressed
		}, pressedBitmap);
		stateDrawable.addState(new int[] {}, normalBitmap);
		return stateDrawable;
	}

	// Ignores external filters so the pressed tint stays fixed
	@Override
	public final void setColorFilter(ColorFilter cf) {
	}
}
