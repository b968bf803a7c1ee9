/*
 * Wraps a NaviQuikenAnimateView and a help tip image inflated from one layout. Progress, loading
 * and reset calls are forwarded to the animated view, and the tip's visibility is toggled here.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lordatec.flynavi.hd.R;

/**
 * 实时转发导航控件
 */
public class NaviQuickenViewNew extends LinearLayout {

	/**
	 * 帮助提示图像
	 */
	private View helpTipView = null;

	private NaviQuikenAnimateView animateView = null;

	public NaviQuickenViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.view_navi_quicken_new, this, true);

		animateView = (NaviQuikenAnimateView) findViewById(R.id.cicleProgressView);
		helpTipView = findViewById(R.id.naviHelpTipQuickenImageView);
	}

	/**
	 * 显示帮助提示图像
	 */
	public final void showHelpTip() {
		// Visibility is changed only when it differs, which avoids needless relayout.
		if (this.helpTipView.getVisibility() != View.VISIBLE) {
			this.helpTipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Angle in degrees; values outside (0, 360) make the animated view fall back to its default
	 * image.
	 */
	public final void setProgress(float angle) {
		this.animateView.setProgress(angle);
	}

	/**
	 * 隐藏帮助提示图像
	 */
	public final void hideHelpTip() {
		if (this.helpTipView.getVisibility() != View.GONE) {
			this.helpTipView.setVisibility(View.GONE);
		}
	}

	public final void setLoading(float angle) {
		this.animateView.startLoading(angle);
	}

	/**
	 * INVISIBLE counts as not showing, just like GONE.
	 */
	public final boolean isHelpTipShowing() {
		return this.helpTipView.getVisibility() == VISIBLE;
	}

	public final void resetAnimation() {
		this.animateView.reset();
	}
}
