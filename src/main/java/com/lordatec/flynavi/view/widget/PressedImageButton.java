/*
 * ImageButton that replaces any BitmapDrawable image with the drawable built by
 * PressedStateDrawable.createPressedState; other drawables and null pass through unchanged.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PressedImageButton extends ImageButton {
	public PressedImageButton(Context context, AttributeSet attrs) {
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
		// Loads the resource and routes it through setImageDrawable, so images set by resource id
		// are converted too.
		Drawable drawable = getResources().getDrawable(resId);
		setImageDrawable(drawable);
	}
}
