/*
 * AMap MapView that reports touch events to an optional View.OnTouchListener and leaves the map's
 * own handling unchanged.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.MapView;

/**
 * 路况地图View
 */
public class RTMapView extends MapView {
	
	/**
	 * 屏幕触摸监听器
	 */
	private View.OnTouchListener touchListener = null;

	/**
	 * 路况地图控件
	 * @param context
	 * @param attrs
	 */
	public RTMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置触摸监听器
	 * @param listener
	 */
	public final void setTouchListener(View.OnTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {	
		// The listener sees each event offered for interception. Its return value is ignored and
		// the base result is returned, so it only observes.
		if (touchListener != null) {
			touchListener.onTouch(this, event);
		}
		return super.onInterceptTouchEvent(event);
	}
}
