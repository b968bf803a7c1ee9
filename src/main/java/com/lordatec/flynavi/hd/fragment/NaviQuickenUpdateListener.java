/*
 * Copies each frame's animated float to the progress of the quicken view, on the fragment's view
 * and, when present, on the HUD fragment's view.
 */
package com.lordatec.flynavi.hd.fragment;

import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.view.widget.NaviQuickenViewNew;

// 提速视图动画更新listener
final class NaviQuickenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	
	final NaviFragment fragment;
	
	NaviQuickenUpdateListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// This sets progress, while AlphaAnimUpdateListener sets the loading value; the animator
		// must produce Float values.
		fragment.quickenView.setProgress(((Float)animation.getAnimatedValue()).floatValue());
		if(fragment.hudFragment != null) { 
			NaviQuickenViewNew quickenView = fragment.hudFragment.getQuickenView();
			if(quickenView != null) {
				quickenView.setProgress(((Float)animation.getAnimatedValue()).floatValue());
			}
		}
	}
}
