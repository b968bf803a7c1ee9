/*
 * Animation update listener that slides and resizes a TextRadionGroup's indicator view, moving its
 * width and left margin linearly from their start values by the animator's current value.
 */
package com.lordatec.flynavi.view.widget;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class TextRadioAnimator implements ValueAnimator.AnimatorUpdateListener
{
	final int startMargin;
	final int marginDelta;
	final int startWidth;
	final int widthDelta;
	final TextRadionGroup group;

	TextRadioAnimator(TextRadionGroup group, int startWidth, int widthDelta,
			int startMargin, int marginDelta)
	{
		this.group = group;
		this.startWidth = startWidth;
		this.widthDelta = widthDelta;
		this.startMargin = startMargin;
		this.marginDelta = marginDelta;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		// The animated value must be a Float: startWidth 100, widthDelta 50 and 0.4 give width
		// 120, truncated to int.
		float fraction = (Float) animation.getAnimatedValue();
		// New bottom-aligned params are built on every frame and keep only the current height, so
		// the indicator's thickness stays the same.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.BOTTOM;
		lp.height = group.indicatorView.getLayoutParams().height;
		lp.width = (int) (startWidth + widthDelta * fraction);
		lp.leftMargin = (int) (startMargin + marginDelta * fraction);
		group.indicatorView.setLayoutParams(lp);
	}
}
