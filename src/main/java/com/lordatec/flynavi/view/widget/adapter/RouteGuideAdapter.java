/*
 * Shows each GuideStep of a route as a row with a turn icon, name, average speed, distance and a
 * TMC bar whose length scales with the step's length against the longest step. setItems must run
 * before binding because it sets maxDistance. setSelection together with enableHighlight marks the
 * current step: rows before it are greyed and lose their bar, and the current one is tinted and
 * may show the remaining distance. Decoded turn icons are cached per turn type for the adapter's
 * lifetime.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.common.util.RouteSummaryBuilder;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.GuideStep;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RouteGuideAdapter extends BaseViewHolderAdapter {
	private int maxDistance;
	private int barWidth;
	private int itemWidth = 0;
	private int selectedPosition = -1;//选种哪个，-1表示不选择
	private int selectedDistance = -1;
	/**
	 * Decoded turn bitmaps keyed by the turn type as a String; entries are never removed.
	 */
	private Map iconCache = null;
	private int[] turnIcons = null;
	//高亮显示
	private boolean highlightEnabled = false;

	public RouteGuideAdapter(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.iconCache = new HashMap();
		this.turnIcons = ResourceUtils.getResourceIds(context, R.array.route_guide_turn_res);
		int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		//将单个item的宽度定义为1/4屏幕宽度
		//没有根据TMCDATA的大小来设置
		this.itemWidth = (screenWidth / 4);
		// Example: a 1080-pixel-wide screen gives an itemWidth of 270 and a barWidth of 90, which
		// is the bar's minimum length.
		this.barWidth = (this.itemWidth / 3);
		notifyDataSetChanged();
	}

	@Override
	public final ViewHolder createViewHolder() {
		return new RouteGuideViewHolder((byte) 0);
	}

	public final void setSelection(int position, int disToNext) {
		this.selectedDistance = disToNext;
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public final void bindViewHolder(ViewHolder viewHolder, int position) {
		RouteGuideViewHolder holder = (RouteGuideViewHolder) viewHolder;
		GuideStep section = (GuideStep) this.getItem(position);
		//设置步骤的名字
		holder.nameView.setText(section.getName());
		ImageView turnIconView = holder.turnIconView;
		//缓存这些箭头图标
		int turnIcon = section.getTurnType();
		Bitmap bitmap = (Bitmap) this.iconCache.get(String.valueOf(turnIcon));
		if (bitmap == null) {
			// turnIcons[turnIcon] requires the turn type to be a valid index into the
			// route_guide_turn_res array.
			bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.turnIcons[turnIcon]);
			this.iconCache.put(String.valueOf(turnIcon), bitmap);
		}
		//设置转向图标
		turnIconView.setImageBitmap(bitmap);
		int length = section.getLength();
		//这一段用来处理速度
		int duration = section.getDuration();
		double speed = 0.0D;
		// With a duration of 1 or less, speed stays 0, so there is no division by zero.
		if (duration > 1) {
			// Example: length 1000 and duration 100 give 36.0, shown as 36; results above 120 are
			// treated as 0 and shown as 无.
			speed = 3.6D * length / duration;
			speed = new BigDecimal(speed).setScale(1, 4).doubleValue();
			if (speed > 120.0D) {
				//错误数据
				speed = 0.0D;
			}
		}
		//速度不大于0时，显示“无”
		if (speed <= 0.0D) {
			holder.speedView.setText("无");
			holder.speedUnitView.setVisibility(View.INVISIBLE);
		} else {
			// Drops a trailing .0 so whole speeds read without decimals: 36.0 becomes 36 while
			// 36.5 stays.
			String tmpSpeed = String.valueOf(speed).replace(".0", "");
			holder.speedView.setText(tmpSpeed);
			holder.speedUnitView.setVisibility(View.VISIBLE);
		}
		//设置TMCBar长度
		holder.tmcBar.setExceptLength(this.itemWidth * section.getLength() / this.maxDistance * 2 / 3 + this.barWidth);
		holder.tmcBar.setTmcData(RouteSummaryBuilder.summarizeSection(section));
		holder.distanceView.setText(DistanceFormatter.format(length));

		// Colours are only touched once enableHighlight has been called.
		if (this.highlightEnabled) {
			// 正在执行的导航要要高亮显示
			if (position == this.selectedPosition) {
				// 如果当前项为选中项，则为它加上高亮背景
				// 设置为绿色
				holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.green_light));
				holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.distanceView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.speedView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.speedUnitView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				// 高亮项显示剩余距离
				if (this.selectedDistance > 0) {
					holder.distanceView.setText(DistanceFormatter.format(this.selectedDistance));
				}
			} else if (position < this.selectedPosition) {
				// 此步骤已经通过
				holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
				// For passed steps the text turns light, and the TMC data set earlier in this bind
				// is then cleared, so that order matters.
				holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black_level_light));
				holder.distanceView.setTextColor(this.context.getResources().getColor(R.color.black_level_light));
				holder.speedView.setTextColor(this.context.getResources().getColor(R.color.black_level_light));
				holder.speedUnitView.setTextColor(this.context.getResources().getColor(R.color.black_level_light));
				//不显示TMCbar
				holder.tmcBar.setTmcData(null);
			} else {
				//前方路线显示为黑色，不用添加背景色
				holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
				holder.nameView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.distanceView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.speedView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.speedUnitView.setTextColor(this.context.getResources().getColor(R.color.black_level_deep));
				holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
			}
		}
	}

	@Override
	public final void setItems(List list) {
		// Scans all steps for the longest length before handing the list on; an empty list leaves
		// maxDistance at 0, and a null list fails at the iterator.
		int tmpDistance = 0;
		//找出最长的路段距离
		Iterator iterator = list.iterator();
		while (true) {
			//如果到了最后一个
			if (!iterator.hasNext()) {
				this.maxDistance = tmpDistance;
				break;
			}
			GuideStep section = (GuideStep) iterator.next();
			// Example: lengths 300, 1200 and 800 leave tmpDistance at 1200.
			tmpDistance = (tmpDistance < section.getLength()) ? section.getLength() : tmpDistance;
		}
		super.setItems(list);
	}

	/**
	 * One-way switch: no method here turns highlighting back off.
	 */
	public final void enableHighlight() {
		this.highlightEnabled = true;
	}
}
