/*
 * Holds at most one panel at a time. show swaps in the given panel, slides the area up only when
 * it was hidden, and posts a BottomAnimationViewLayoutRunnable. hide empties the area without
 * animation.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Bottom panel area of the map: show slides the given panel up into it, hide takes it away.
 */
public class BottomAnimationView extends FrameLayout {

	public BottomAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** An overlay item without a panel (null) leaves the area empty. */
	public final void show(View panel) {
		if (panel == null) {
			hide();
			return;
		}
		// A view can have only one parent, so the panel is taken from its old parent before being
		// added; a panel that is already here stays in place.
		if (panel.getParent() != this) {
			if (panel.getParent() != null)
				((ViewGroup) panel.getParent()).removeView(panel);
			removeAllViews();
			addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (getVisibility() != VISIBLE) {
			setVisibility(VISIBLE);
			// Moves the area from one full height of its own below into place, over 250 ms.
			Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			slideUp.setDuration(250);
			startAnimation(slideUp);
		}
		post(new BottomAnimationViewLayoutRunnable(this));
	}

	public final void hide() {
		removeAllViews();
		setVisibility(GONE);
	}
}
