/*
 * ImageView that swaps any BitmapDrawable image for the one built by
 * PressedStateDrawable.createPressedState; other drawables and null are set unchanged.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PressedImageView extends ImageView {
	public PressedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			drawable = PressedStateDrawable.createPressedState(bitmapDrawable, getResources());
		}
		super.setImageDrawable(drawable);
	}
	
	@Override
	public void setImageResource(int resId) {
		// The base class sets the resource first, then the resulting drawable is set again through
		// the override so that a bitmap gets its pressed version.
		super.setImageResource(resId);
		Drawable drawable = getDrawable();
		setImageDrawable(drawable);
	}
}
