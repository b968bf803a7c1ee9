/*
 * Tracks the province and city the device is in, refreshed on a background HandlerThread. start()
 * clears the sticky area broadcast and posts AreaUpdateTask, which calls updateLocation and
 * reposts itself. stop() quits that thread and clears the singleton, so the next getInstance
 * builds a new locator. A server query runs only when no location is known or the device moved
 * over 2500 m, and a changed city is broadcast.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordatec.flynavi.common.http.result.TrafficIndexResponse;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.model.RTLocation;

/**
 * 更新地址
 */
public final class AreaLocator {
	private static Object LOCK = new Object();
	private static AreaLocator instance = null;
	Context context = null;
	private Area currentArea = null;
	private HandlerThread workerThread = null;
	Handler workerHandler = null;
	private RTLocation lastLocation = null;
	private LocalBroadcastManager broadcastManager = null;
	Runnable queryTask = new AreaUpdateTask(this);
	private RouteShareProvider areaQueryService;

	private AreaLocator(Context context) {
		this.context = context;
		this.areaQueryService = new RouteShareProvider(this.context);
		this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
	}

	/**
	 * 根据地理坐标查询区域
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 * @return 区域，查询失败时为null
	 */
	private Area queryArea(double latitude, double longitude) {
		// Stays null when the request throws CodedException or FlynaviException, which
		// updateLocation reports as 2 (no area). Coordinates are passed longitude first.
		Area area = null;
		try {
			// 根据地理坐标查询区域信息
			TrafficIndexResponse response = areaQueryService.requestTrafficIndex(
					ConfigItem.TmcType, null, null, new RTGeoPoint(longitude, latitude));
			area = new Area();
			area.setCityCode(String.valueOf(response.getCityCode()));
			area.setProvinceCode(String.valueOf(response.getProvinceCode()));
			// 是否支持路况（0:不支持）
			area.setSupportTraffic(response.getTmcSupport() != null
					&& response.getTmcSupport() != 0 ? true : false);
			area.setCityName(response.getCityName());
			area.setProvinceName(response.getProvinceName());
		} catch (CodedException codedException) {
			codedException.printStackTrace();
		} catch (FlynaviException flynaviException) {
			flynaviException.printStackTrace();
		}
		return area;
	}

	public static AreaLocator getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new AreaLocator(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 更新地址
	 * @param newLocation
	 * @return 1:位置为空或出错;2:未获取到区域;3:区域已是最新
	 */
	public synchronized int updateLocation(RTLocation newLocation) {
		// Synchronized so the worker task and other callers share one lastLocation and
		// currentArea. The result sets AreaUpdateTask's delay: 1 on a null location or any
		// exception, 2 without an area, 3 when the area is current.
		if (newLocation != null) {
			// Example: a fix 1.2 km from lastLocation returns 3 with no query, while a fix 3 km
			// away triggers queryArea.
			try {
				// 最近获取的地址为空，或者新取的地址与上次获取的地址的间距大于2500米
				if (lastLocation == null
						|| GeoUtils.getDistanceMeters(lastLocation
								.getLongitude(), lastLocation.getLatitude(),
								newLocation.getLongitude(),
								newLocation.getLatitude()) > 2500.0) {
					Boolean hasArea = Boolean.FALSE;
					Area area = queryArea(newLocation.getLatitude(),
							newLocation.getLongitude());
					// 获取当前地址
					if (area != null) {
						hasArea = ((!StringUtil.isEmpty(area.getProvinceCode()))
								&& (!StringUtil.isEmpty(area.getCityCode())));
					}
					// lastLocation advances only on a successful lookup, so after a failure the
					// next fix is compared with the old point and the query is retried.
					if (hasArea) {
						// 更新最近地址
						lastLocation = newLocation;
						Boolean canExcute = Boolean.FALSE;
						// Broadcast when there was no previous area or the city code differs; for
						// the same city the new area keeps the old traffic-support flag instead of
						// the server's value.
						if (currentArea != null && area != null) {
							// 变更区域（根据城市代码）
							canExcute = !this.currentArea.getCityCode().equals(
									area.getCityCode());
						} else {
							canExcute = Boolean.TRUE;
						}
						// 发送广播
						if (canExcute) {
							// The intent goes to in-process receivers and out as a sticky
							// broadcast, so receivers registered later still get the last area;
							// start() removes that sticky copy.
							Bundle bundle = new Bundle();
							bundle.putParcelable("intent_area", area);

							Intent intent = new Intent(
									"com.lordatec.traffic.city.support");
							intent.putExtras(bundle);
							this.broadcastManager.sendBroadcast(intent);
							context.sendStickyBroadcast(intent);
						} else if (this.currentArea != null) {
							area.setSupportTraffic(this.currentArea
									.isSupportTraffic());
						}
						currentArea = area;
						return 3;
					}
					return 2;
				}
				return 3;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * 获取当前地址
	 * @return
	 */
	public Area getArea() {
		return currentArea;
	}

	public synchronized void start() {
		// 移除城市黏连广播
		this.context
				.removeStickyBroadcast(new Intent(
						"com.lordatec.traffic.city.support"));
		this.workerThread = new HandlerThread("areaQueryThread");
		this.workerThread.start();
		this.workerHandler = new Handler(this.workerThread.getLooper());
		// 更新地址
		this.workerHandler.post(queryTask);
	}

	public synchronized void stop() {
		if (this.workerThread != null) {
			this.workerThread.quit();
			this.workerThread = null;
		}
		this.currentArea = null;
		instance = null;
	}

	/**
	 * 获取当前区域，无效时返回默认区域
	 * @return
	 */
	public Area getAreaOrDefault() {
		// Falls back when there is no area or its city code or name is empty; the fallback is a
		// fresh object on each call with only name and code set, and currentArea is left
		// unchanged.
		if (this.currentArea != null
				&& (!TextUtils.isEmpty(currentArea.getCityCode()))
				&& (!TextUtils.isEmpty(currentArea.getCityName()))) {
			return currentArea;
		}

		Area area = new Area();
		area.setCityName("北京市");
		area.setCityCode("110000");
		return area;
	}
}
