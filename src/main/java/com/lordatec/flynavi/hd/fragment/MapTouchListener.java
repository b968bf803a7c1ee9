/*
 * Watches touches on the map so that user panning stops the camera from following the car. A drag
 * that lasts more than 800 ms, or that moves faster than the threshold on either axis, sets the
 * fragment's cameraPaused flag and cancels message 1. Outside overview mode, lifting the finger
 * schedules message 1 again after 3000 ms. NaviMessageHandler handles that message by clearing
 * cameraPaused and updating the location.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

// 检测地图触摸事件
final class MapTouchListener implements View.OnTouchListener {
	
	// 记录速度变化
	VelocityTracker velocityTracker; 	// 速度追踪器变量
	/**
	 * Measured in pixels per second, because the velocity is computed with a 1000 ms unit.
	 */
	int velocityThreshold; 				// 速度阈值检测
	
	final NaviFragment fragment;
	
	MapTouchListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
		// 检测是否有拖动
		velocityTracker = null;
		velocityThreshold = 150;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 添加点击的位置事件
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// Every event is fed to the tracker, including DOWN, so that velocities on MOVE cover the
		// whole gesture.
		velocityTracker.addMovement(event);
		
		// 获取触摸的ID
		int pointerId = event.getPointerId(event.getActionIndex());

		int action = event.getActionMasked();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN: 		// 手指按下
			break;
		case MotionEvent.ACTION_POINTER_DOWN: // 多点触摸点击（不需要考虑超过两点）
			break;
		case MotionEvent.ACTION_POINTER_UP: 	// 多点触摸抬起（不需要考虑超过两点）
			break;
		case MotionEvent.ACTION_MOVE: 		// 点击移动
			// 拖动时间超过800ms或x、y方向速度超过阈值时，认为用户在查看地图
			velocityTracker.computeCurrentVelocity(1000);
			// 某个pointerId方向的速度
			float xVelocity = velocityTracker.getXVelocity(pointerId);
			float yVelocity = velocityTracker.getYVelocity(pointerId);
			// For example, a slow 900 ms drag pauses the camera on time alone, and a 120 ms flick
			// at 200 px/s on x pauses it on speed.
			if((event.getEventTime() - event.getDownTime() > 800)
					|| (Math.abs(xVelocity) > velocityThreshold || Math.abs(yVelocity) > velocityThreshold)) {
				fragment.cameraPaused = true;
				// 移除计时更新定位
				fragment.handler.removeMessages(1);
			}
			if(fragment.overviewMode) {
				// While in overview, each move restarts the overview timer, so the timeout counts
				// from the last drag.
				fragment.restartOverviewTimer();
			}
			break;
		case MotionEvent.ACTION_UP:			// 手指抬起
		case MotionEvent.ACTION_CANCEL: 		// 触摸取消
			// 3秒后恢复定位
			if(!fragment.overviewMode) {
				// Any pending resume is removed first, so only one 3 s timer is pending and it
				// counts from this lift.
				fragment.handler.removeMessages(1);
				fragment.handler.sendEmptyMessageDelayed(1, 3000L);
				// 释放速度追踪器
				if(velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
			break;
		default:
			break;
		}
		
		// Returning false leaves the event unconsumed, so the map view still handles it for
		// panning and zooming.
		return false;
	}
}
