/*
 * Button bar for choosing between the main road and the side road, or the upper and lower elevated
 * road, during navigation. applyRoadType must be called first. It sets the button backgrounds,
 * shows or hides the center button and stores a Boolean on the left button that records the
 * current preference. onClick turns the pressed button into a yes/no selected flag. It passes that
 * flag, with the last applied RoadType, to RoadTypeChangeListener.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.RoadType;

public class NaviAdjustRoadTypeView extends LinearLayout implements View.OnClickListener {
	
	private Button leftButton = null;
	private Button centerButton = null;
	private View centerSplit = null;
	private Button rightButton = null;
	
	/**
	 * Road type from the last applyRoadType call; null before the first call, and passed unchanged
	 * to the listener.
	 */
	private RoadType roadType = null;
	
	private RoadTypeChangeListener listener = null;
	
	public NaviAdjustRoadTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(getContext()).inflate(R.layout.view_navi_adjust_road_type, this, true);
		
		leftButton = (Button) findViewById(R.id.naviAdjustRouteLeftButton);
		centerButton = (Button) findViewById(R.id.naviAdjustRouteCenterButton);
		rightButton = (Button) findViewById(R.id.naviAdjustRouteRightButton);
		centerSplit = findViewById(R.id.naviAdjustRouteCenterSplit);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
	}
	
	public final void setListener(RoadTypeChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A switch on an enum throws NullPointerException for null, so roadType must be non-null.
	 * Types not listed return false, leaving the tag null and the center button hidden; listed
	 * types return true.
	 */
	public final boolean applyRoadType(RoadType roadType) {
		this.roadType = roadType;
		
		switch (roadType) {
		// 两个按钮，主路优先，只可以选择是否进入辅路
		case Main:
			// The left-button tag says which button answers yes in two-button mode. Main stores
			// false, so only the right button reports selected.
			leftButton.setTag(false);
			leftButton.setBackgroundResource(R.drawable.navi_adjust_in_main_road_selector);
			centerButton.setVisibility(View.GONE);
			rightButton.setBackgroundResource(R.drawable.navi_adjust_in_side_road_selector);
			break;

		// 两个按钮，辅路优先，只可以选择是否进入主路
		case Side:
			leftButton.setTag(true);
			centerSplit.setVisibility(View.GONE);
			centerButton.setVisibility(View.GONE);
			leftButton.setBackgroundResource(R.drawable.navi_adjust_in_main_road_selector);
			rightButton.setBackgroundResource(R.drawable.navi_adjust_in_side_road_selector);
			break;
			
		// 两个按钮，高架上层辅路优先，只可以选则是否进入高架下层辅路
		case BridgeOn:
			leftButton.setTag(false);
			centerSplit.setVisibility(View.GONE);
			centerButton.setVisibility(View.GONE);
			leftButton.setBackgroundResource(R.drawable.navi_adjust_up_bridge_selector);
			rightButton.setBackgroundResource(R.drawable.navi_adjust_down_bridge_selector);
			break;
			
		// 两个按钮，高架下层辅路优先，只可以选择是否进入高架上层辅路
		case BridgeDown:
			leftButton.setTag(true);
			centerSplit.setVisibility(View.GONE);
			centerButton.setVisibility(View.GONE);
			leftButton.setBackgroundResource(R.drawable.navi_adjust_up_bridge_selector);
			rightButton.setBackgroundResource(R.drawable.navi_adjust_down_bridge_selector);
			break;
			
		// 三个按钮，可以选择是否进入高架上层辅路，高架下层辅路和辅路三层
		case SideOrBrigeDown:
			// Three-button layout: the tag is set, but onClick ignores it because every button
			// reports selected.
			leftButton.setTag(true);
			leftButton.setBackgroundResource(R.drawable.navi_adjust_up_bridge_selector);
			
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setBackgroundResource(R.drawable.navi_adjust_down_bridge_selector);
			centerSplit.setVisibility(View.VISIBLE);
			
			rightButton.setBackgroundResource(R.drawable.navi_adjust_in_side_road_selector);
			break;
			
		default:
			leftButton.setTag(null);
			centerButton.setVisibility(View.GONE);
			centerSplit.setVisibility(View.GONE);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		boolean isSelected = false;
		
		RoadType currentType = roadType;
		Boolean tag = (Boolean) leftButton.getTag();
		// The center button's visibility marks three-button mode, since only SideOrBrigeDown makes
		// it visible.
		boolean isThreeButton = (centerButton.getVisibility() == VISIBLE ? true : false);
		switch (v.getId()) {
		// 左边按钮被点击
		case R.id.naviAdjustRouteLeftButton:
			// Left reports true in three-button mode or when the tag is true; e.g. after Side (tag
			// true) a left click gives true, after Main (tag false) it gives false.
			isSelected = isThreeButton || (tag != null && tag && tag.booleanValue());
			break;

		// 右边按钮被点击
		case R.id.naviAdjustRouteRightButton:
			// Right is the mirror image, true when the tag is false; e.g. after Main a right click
			// gives true, after Side false. A null tag gives false on both sides.
			isSelected = isThreeButton || (tag != null && !tag && !tag.booleanValue());
			break;

		default:
			// Only the center button lands here, and it is visible only in three-button mode, so
			// it reports true.
			isSelected = isThreeButton;
			break;
		}
		
		if (listener != null) {
			listener.onRoadTypeChanged(currentType, isSelected);
		}
	}
}
