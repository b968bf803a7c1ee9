/*
 * setHudMode mirrors the layout vertically about its pivot, by default the centre, so it flips in
 * place; false restores normal drawing.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout that in HUD mode is drawn upside down, so its reflection in the windscreen reads right.
 */
public class HUDLinearLayout extends LinearLayout {
	public HUDLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setHudMode(boolean hudMode) {
		setScaleY(hudMode ? -1f : 1f);
	}
}
