/*
 * Shows lanes as a row of lane images separated by thin white dividers. setLanes takes two
 * parallel byte arrays, background lanes and foreground lanes, and builds a drawable name for each
 * usable lane. It passes the list to showLanes, which resolves each name to a drawable and
 * rebuilds the row. A non-empty name list makes the view visible; an empty one, or hideLanes,
 * clears the row and hides the view.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;

import java.util.ArrayList;
import java.util.List;

public class TrafficLaneInfo extends RelativeLayout {
	
	private LinearLayout laneContainer = null;

	/**
	 * Drawable names are this prefix, the background lane and optionally the foreground lane,
	 * joined by underscores.
	 */
	private String laneResourcePrefix = "navi_lane_info";
	
	private byte[][] lanes = null;
	
	public TrafficLaneInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public TrafficLaneInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context) {
		// 添加容器View
		LayoutInflater.from(context).inflate(R.layout.view_traffic_lane_info, this, true);
		
		laneContainer = (LinearLayout) findViewById(R.id.lytTrafficLaneInfoContent);
		
		// The whole view shares one click listener created with this view.
		setOnClickListener(new TrafficLaneInfoClickListener(this));
	}

	/**
	 * 显示指定的一批车道图片
	 * 
	 * @param laneNames
	 */
	private void showLanes(List<String> laneNames) {
		// 清除以前的所有子View
		laneContainer.removeAllViews();
		
		// A null or empty list hides the view rather than showing an empty row.
		boolean invisible = laneNames == null || laneNames.isEmpty();
		
		if (!invisible) {
			Context context = getContext();
			
			int imageWidth = LayoutParams.WRAP_CONTENT;
			int imageHeight = LayoutParams.WRAP_CONTENT;
			int dividerWidth = ViewUtils.dpToPx(getContext(), 1.0F);
			int dividerHeight = LayoutParams.MATCH_PARENT;
			
			int numOfLanes = laneNames.size();
			for (int idx = 0; idx < numOfLanes; ++idx) {
				String laneName = laneNames.get(idx);
				
				// A name lookup returns 0 when no drawable matches, and that lane is then skipped
				// without an image.
				int resource = context.getResources().getIdentifier(laneName, "drawable", context.getPackageName());
				
				if (resource > 0) {
					// 创建车道View
					RelativeLayout.LayoutParams laneParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
					
					ImageView laneImageView = new ImageView(getContext());
					laneImageView.setLayoutParams(laneParams);
					laneImageView.setImageDrawable(getResources().getDrawable(resource));
					laneContainer.addView(laneImageView);
					
					// 如果不是最后一条车道，则在车道后方添加一个分隔条
					if (idx != numOfLanes - 1) {
						// 创建分隔条View
						RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dividerWidth, dividerHeight);
						
						View dividerView = new View(getContext());
						dividerView.setLayoutParams(dividerParams);
						dividerView.setBackgroundColor(getResources().getColor(R.color.white));
						laneContainer.addView(dividerView);
					}
				}
			}
			
			// The view becomes visible whenever at least one name was given, even if none matched
			// a drawable.
			setVisibility(View.VISIBLE);
		} else {
			// 确保清空本View
			if (laneContainer.getChildCount() > 0) {
				laneContainer.removeAllViews();
			}
			
			if (getVisibility() == View.VISIBLE) {
				setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 隐藏车道信息
	 */
	public final void hideLanes() {
		// 确保清空本View
		if (laneContainer.getChildCount() > 0) {
			laneContainer.removeAllViews();
		}
		
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * 切换当前显示的车道
	 * 
	 * @param lanes
	 */
	public final void setLanes(byte[][] lanes) {
		// Input that is null, doesn't have exactly two rows, or has rows of different lengths is
		// ignored, and the current lanes stay on screen.
		if (lanes != null && lanes.length == 2 && lanes[0].length == lanes[1].length) {
			this.lanes = lanes;

			// 取出数据
			byte[] bgLanes = lanes[0];
			byte[] fgLanes = lanes[1];
			
			List<String> laneNames = new ArrayList<String>();
			
			// 检查数据
			for (int idx = 0; idx < bgLanes.length; ++idx) {
				// Each index pairs a background lane with a foreground lane; a background value
				// outside 0 to 14 drops the lane entirely.
				byte bgLane = bgLanes[idx];
				byte fgLane = fgLanes[idx];
				
				// 背景车道无效，则不需要处理本车道
				if (!(bgLane >= 0 && bgLane <= 14)) {
					continue;
				}
				
				// Example: background 3 with foreground 1 gives navi_lane_info_3_1, and background
				// 3 with foreground -1 gives navi_lane_info_3.
				if (fgLane >= 0 && fgLane <= 14) {
					// 同时有前景车道信息
					laneNames.add(new StringBuilder(laneResourcePrefix).append("_").append(bgLane).append("_").append(fgLane).toString());
				} else {
					// 只有背景车道
					laneNames.add(new StringBuilder(laneResourcePrefix).append("_").append(bgLane).toString());
				}
			}
			
			// 显示选出的车道
			showLanes(laneNames);
		}
	}
}
