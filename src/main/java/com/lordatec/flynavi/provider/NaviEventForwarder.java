/*
 * Relays each turn-by-turn engine event to the NaviProvider's current callback, and does nothing
 * while no callback is set. Beyond plain forwarding, it rewrites spoken text, narrows failure and
 * reroute reasons, and keeps the provider's travelled distance total. During simulated navigation
 * it also turns each progress update into a car location. It reads and writes the provider's
 * package-private fields directly, sharing that state instead of holding its own.
 */
package com.lordatec.flynavi.provider;

import android.graphics.Bitmap;

import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.navi.tbt.TbtListenerAdapter;

final class NaviEventForwarder extends TbtListenerAdapter {
	/**
	 * The callback is read through this reference on every event, so setCallback on the provider
	 * takes effect from the next event on.
	 */
	final NaviProvider provider;
	
	NaviEventForwarder(NaviProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onCarLocationChanged(RTLocation location) {
		if (provider.callback != null) {
			provider.callback.carLocationChanged(location);
		}
	}

	@Override
	public void onHideLaneInfo() {
		if (provider.callback != null) {
			provider.callback.hideLaneInfo();
		}
	}

	@Override
	public void onPlaySound(String sound) {
		if (provider.callback != null) {
			// The unit word is rewritten before the text reaches the callback; sound must not be
			// null.
			provider.callback.playNaviSound(sound.replace("公里", "千米"));
		}
	}

	@Override
	public void onShowCross(Bitmap bitmap) {
		if (provider.callback != null) {
			provider.callback.showCross(bitmap);
		}
	}
	
	@Override
	public void onHideCross() {
		if (provider.callback != null) {
			provider.callback.hideCross();
		}
	}
	@Override
	public void onRouteRequestSuccess(NaviRoute currentRoute,NaviRoute routes) {
		if (provider.callback != null) {
			provider.callback.requestRouteSuccess(currentRoute,routes);
		}
	}
	
	@Override
	public void onRouteRequestFailed(int reason) {
		if (provider.callback != null) {
			int calbackReason = 0;
			
			// Only engine reason 1 keeps its value; all others become 0.
			switch (reason) {
			case 1:
				calbackReason = 1;
				break;
			default:
				break;
			}
			
			provider.callback.requestRouteFailed(calbackReason);
		}
	}

	@Override
	public void onArriveWay(int cameraId) {
		if (provider.callback != null) {
			provider.callback.arriveWay(cameraId);
		}
	}

	@Override
	public void onReroute(int reason) {
		if (provider.callback != null) {
			// Reasons other than 1 and 2 are dropped and the callback is not called.
			switch (reason) {
			case 1:
				provider.callback.reRoute(1);
				break;
			case 2:
				provider.callback.reRoute(2);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onEmulatorNaviEnd() {
		if (provider.callback != null) {
				provider.callback.endEmulatorNavi();
		}
	}

	@Override
	public void onRouteDestroy() {
		if (provider.callback != null) {
			provider.callback.routeDestroy();
		}
	}

	@Override
	public void onNaviInfoUpdate(RouteStatistics info) {
	   if (provider.callback != null) {
		   provider.callback.updateNaviInfor(info);
		   
		   // Estimate the total traveling distance
		   int traveled = 0;
		   // getTollCount is used as the remaining distance. A lastDistance of 0 means there is no
		   // baseline yet, as after startNavi, reroute or resetProgress, so the first update only
		   // sets the baseline.
		   if (provider.lastDistance != 0) {
			   traveled = provider.lastDistance - info.getTollCount();
		   }
		   
		   // Only drops in the value count. Example: 5000 then 4800 adds 200, while a rise from
		   // 4800 to 6000 gives -1200 and adds nothing.
		   if (traveled > 0) {
			   provider.accumulatedDistance += traveled;
		   }
		   provider.lastDistance = info.getTollCount();
		   
		   if (provider.emulating) {
			   // 当模拟导航时，把导航信息转为车辆位置
			   RTLocation location = new RTLocation(info.getAvgSpeed(),info.getMaxSpeed());
			   location.setBearing((info).getFerryCount());
			   location.setSimulated(true);
			   location.setTime(location.getTime());
			   if (provider.callback != null) {
					provider.callback.carLocationChanged(location);
				}
		   }
	   }
	}

	@Override
	public void onShowLaneInfo(byte[][] laneInfos) {
		if (provider.callback != null) {
			provider.callback.showLaneInfo(laneInfos);
		}
	}

	@Override
	public void onTmcUpdate() {
		if (provider.callback != null) {
			provider.callback.tmcUpdate();
		}
	}

	@Override
	public void onShowTrafficPanel(Bitmap icon) {
		if (provider.callback != null) {
			provider.callback.showTrafficPanel(icon);
		}
	}

	@Override
	public void onHideTrafficPanel() {
		if (provider.callback != null) {
			provider.callback.hideTrafficPanel();
		}
	}
	
}
