/*
 * Marks both quicken views with a Boolean tag while the animation plays. The tag is set to true on
 * start and back to false on end or cancel, on the fragment's view and, when present, on the HUD's
 * view.
 */
package com.lordatec.flynavi.hd.fragment;

import com.nineoldandroids.animation.Animator;
import com.lordatec.flynavi.view.widget.NaviQuickenViewNew;

// 动画状态回调listener，用tag记录是否正在播放动画
final class NaviQuickenAnimListener implements Animator.AnimatorListener {

	final NaviFragment fragment;
	
	NaviQuickenAnimListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		// Cancel resets the tag as end does, so a stopped animation never leaves the view marked
		// as playing.
		fragment.quickenView.setTag(false);
		if(fragment.hudFragment != null) { 
			NaviQuickenViewNew quickenView = fragment.hudFragment.getQuickenView();
			if(quickenView != null) {
				quickenView.setTag(false);
			}
		}
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		fragment.quickenView.setTag(false);
		// The HUD view is looked up again on each callback, so a HUD added or removed
		// mid-animation is handled.
		if(fragment.hudFragment != null) { 
			NaviQuickenViewNew quickenView = fragment.hudFragment.getQuickenView();
			if(quickenView != null) {
				quickenView.setTag(false);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		fragment.quickenView.setTag(true);
		if(fragment.hudFragment != null) { 
			NaviQuickenViewNew quickenView = fragment.hudFragment.getQuickenView();
			if(quickenView != null) {
				quickenView.setTag(true);
			}
		}
	}
	
}
