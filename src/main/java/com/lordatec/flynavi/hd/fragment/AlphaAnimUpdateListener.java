/*
 * Drives the loading value of the quicken view from a running animation. Each frame's value goes
 * to the fragment's own view and, when present, to the HUD fragment's quicken view.
 */
package com.lordatec.flynavi.hd.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.view.widget.NaviQuickenViewNew;

// 动画更新listener
final class AlphaAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final NaviFragment fragment;
	
	AlphaAnimUpdateListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The animated value is cast to Float, so the animator must produce float values; both
		// views get the same value on each frame.
		fragment.quickenView.setLoading(((Float)animation.getAnimatedValue()).floatValue());
		if(fragment.hudFragment != null) { 
			NaviQuickenViewNew quickenView = fragment.hudFragment.getQuickenView();
			if(quickenView != null) {
				quickenView.setLoading(((Float)animation.getAnimatedValue()).floatValue());
			}
		}
	}
	
}
