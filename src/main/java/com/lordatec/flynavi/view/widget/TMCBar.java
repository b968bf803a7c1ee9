/*
 * Horizontal traffic bar for a route. setTmcData stores a TrafficSummary, and each onDraw turns it
 * into coloured TmcToolItem segments for the current width via RouteColorizer. The draw fills a
 * black 2-pixel border and a grey background, then draws the segments from left to right.
 * onMeasure fixes the height to a dimension resource and can cap the width through
 * setExceptLength. Touches map an x position onto the drawn segments.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordatec.flynavi.common.util.RouteColorizer;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.TmcToolItem;
import com.lordatec.flynavi.model.TrafficSummary;

import java.util.List;

/**
 * 路况进度条
 */
public class TMCBar extends View {

	// 画笔
	private Paint paint = null;

	/**
	 * Target width in pixels; 0 means no cap.
	 */
	private int exceptLength = 0;
	private int barHeight = 10;
	private int extraHeight = 0;
	private int minWidth = 0;
	private int extraWidth = 0;
	
	/**
	 * Segments from the last onDraw, which onTouchEvent hit-tests against. Before the first draw,
	 * touches fall through to the base class.
	 */
	private List segments = null;

	/**
	 * 背景色: 未进行色彩配置的部分显示背景色
	 */
	private int backgroundColor = 0xFFc7c7c7;

	/**
	 * 裁剪路径
	 */
	private Path clipPath = null;

	/**
	 * 点击回调
	 */
	private ChartMarkable clickListener = null;
	
	/**
	 * 路况数据
	 */
	private TrafficSummary tmcData = null;

	/**
	 * 路况进度条控件
	 * @param context
	 * @param attributeSet
	 */
	public TMCBar(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		barHeight = (int) getResources().getDimension(R.dimen.navi_tmc_bar_h);

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		
		clipPath = new Path();
	}

	/**
	 * 设置进度条目标长度, 为0表示忽略该属性
	 * @param exceptLength
	 */
	public final void setExceptLength(int exceptLength) {
		if (exceptLength >= 0) {
			this.exceptLength = exceptLength;
			requestLayout();
		} else {
			// Negative values throw; 0 turns the cap off.
			throw new RuntimeException("exceptLength must > =0");
		}
	}

	/**
	 * 设置路况数据
	 */
	public final void setTmcData(TrafficSummary tmcData) {
		this.tmcData = tmcData;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputed on every draw so that segment lengths match the current width. Null data
		// leaves segments null and the bar plain.
		this.segments = tmcData != null ? RouteColorizer.colorize(tmcData, getWidth()) : null;
		
		// 边框宽度
		float strokeWidth = 2.0F;
		
		// 数据准备
		List segments = this.segments;
		int width = getWidth();
		int height = getHeight();
		int top = getHeight() / 2;
		
		// 裁剪
		canvas.drawColor(0xFF000000);
		canvas.save();
		clipPath.reset();
		clipPath.addRect(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth, Path.Direction.CW);
		canvas.clipPath(clipPath);

		// 背景
		canvas.drawColor(backgroundColor);

		// 绘制线段
		paint.setStrokeWidth(height);
		paint.setStyle(Paint.Style.STROKE);
		if (segments != null && segments.size() > 0) {
			int left = 0;
			for(int i = 0, size = segments.size(); i < size; i++) {
				TmcToolItem segment = (TmcToolItem) segments.get(i);
				float segmentWidth = segment.getLength();
				int segmentColor = segment.getColor();
				paint.setColor(segmentColor);
				canvas.drawLine(left, top, left + segmentWidth, top, paint);
				
				// left is an int, so each compound addition drops the fraction; e.g. lengths 10.6
				// and 20.4 start the second segment at x = 10.
				left += segmentWidth;
			}
		} else {
			paint.setColor(backgroundColor);
			canvas.drawLine(0, top, width, top, paint);
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int MINIMUM_WIDTH = minWidth;
		int measuredWidth = getDefaultSize(Math.max(getSuggestedMinimumWidth(), MINIMUM_WIDTH), widthMeasureSpec);

		// The cap can only shrink the width: a measured 600 with exceptLength 400 gives 400, while
		// 800 leaves it at 600.
		if (exceptLength > 0) {
			if (exceptLength < measuredWidth) {
				measuredWidth = exceptLength;
			}
		} else if (extraWidth != 0) {
			measuredWidth += extraWidth;
		}

		// 高
		int measuredHeight = barHeight;
		if (extraHeight != 0) {
			measuredHeight += extraHeight;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((this.clickListener != null) && segments != null) {
			float x = event.getX();
			float beginX = 0;
			float endX = 0;
			
			// Walks the cumulative end positions and stops at the first segment ending at or past
			// x; e.g. lengths 100 and 50 with x = 120 pick index 1, whose detail is then looked up
			// in tmcData.
			for (Object item : segments) {
				TmcToolItem segment = (TmcToolItem) item;
				endX = beginX + segment.getLength();
				if (endX >= x) {
					tmcData.getTrafficInfoDetail().get(segments.indexOf(item));
					break;
				}
				beginX = endX;
			}
			// The event is consumed whenever a click listener and segments exist, even if x lies
			// past every segment.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
