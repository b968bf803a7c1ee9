/*
 * Receives navigation processor events and turns each into an update on NaviFragment: progress,
 * location following, route and camera overlays, lane, road-type, speed and traffic views, and
 * progress or exit dialogs. The cancel, exit, reroute, tip and refresh helpers in this package
 * hold this object as owner and reach the fragment through it. When navigation is running,
 * onInNavi resets the fragment's task queue, queues the tip task, sets the refresh listener and
 * starts the queue.
 */
package com.lordatec.flynavi.hd.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.lordatec.flynavi.common.util.TmcBarUtil;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviProgress;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RoutePoint;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.processor.NaviProcessor$CongestionNotify;
import com.lordatec.flynavi.processor.NaviProcessor$NaviListener;
import com.lordatec.flynavi.processor.NaviProcessor$RequestType;
import com.lordatec.flynavi.provider.RoadType;

final class NaviEventListener implements NaviProcessor$NaviListener {

	// 拥有者
	final NaviFragment fragment;

	// 私有化构造函数
	NaviEventListener(NaviFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this simply delegates to the one-argument constructor.
	 */
	NaviEventListener(NaviFragment fragment, byte ignored) {
		this(fragment);
	}

	@Override
	public final void onArriveEnd() {
		// Navigation is stopped before the end dialog is shown; the dialog is kept in
		// fragment.exitDialog and has only an exit label with no click listeners.
		fragment.naviProcessor.stopNavi();
		fragment.exitDialog = fragment.showNaviDialog(
				fragment.getString(R.string.navi_exit_end), // 退出
				fragment.getString(R.string.navi_arrive_end), // 到达终点
				null, null, null,
				fragment.getString(R.string.global_exit),
				false);
	}
	
	@Override
	public final void onCheckCondition(boolean ok) {
		// Any earlier progress dialog is hidden first; only the failing case attaches a cancel
		// listener, which cancels the check and finishes the activity.
		fragment.hideProgress();
		if(ok) {
			fragment.showProgress(fragment.getString(R.string.navi_check_condition), true, false, null);
		} else {
			fragment.showProgress(fragment.getString(R.string.navi_check_condition), false, true, new CondtionCancelListener(this));
		}
		
	}

	@Override
	public final void onCongestionFromAutoCheck(NaviProcessor$CongestionNotify notify) {
		// Both congestion sources start the same quicken animation; the notify details are not
		// used.
		fragment.startQuickenAnimation();
	}

	@Override
	public final void onCongestionFromTbt() {
		fragment.startQuickenAnimation();
	}

	@Override
	public final void onInNavi() {
		fragment.hideProgress();
		// Setting this flag lets onMyLocationUpdate start making the map follow the car.
		fragment.routeCheckDone = true;
		fragment.taskQueue.reset();
		
		fragment.taskQueue.enqueue(new TbtReadyCallback(this));

		// The listener is set before startNext, so when the queue completes NaviRefreshCallback
		// can schedule a refresh.
		fragment.taskQueue.setListener(new NaviRefreshCallback(this));
		
		fragment.taskQueue.startNext();
	}

	@Override
	public final void onLaneInfoUpdate(byte[][] laneInfo) {
		// 车道信息更新
		fragment.updateLaneInfo(laneInfo);
	}

	@Override
	public final void onMyLocationUpdate(RTLocation arg0) {
		// Progress is pushed only for a valid fix while the processor has valid navigation info;
		// latitude and longitude are narrowed to float.
		if(arg0.isValid()) {
			RouteStatistics navistat = fragment.naviProcessor.getValidNaviInfo();
			if(navistat != null) {
				NaviProgress navip = new NaviProgress();
				navip.setLatitude((float) arg0.getLatitude());
				navip.setLongitude((float) arg0.getLongitude());
				navip.setRemainDistance(navistat.getRemainDistance());
				navip.setRemainTime(navistat.getRemainTime());
				navip.setCurrentRoad(navistat.getCurrentRoad());
				fragment.updateProgress(navip);
			}
		}
		// The map follows the car only after the route check is done, outside overview and while
		// the user has not paused the camera by dragging.
		if(fragment.routeCheckDone && (!fragment.overviewMode) && (!fragment.cameraPaused)) {
			fragment.followLocation(arg0);
		}
		// The fragment's location is updated for every fix, valid or not.
		fragment.updateLocation(arg0);
	}

	@Override
	public final void onNaviInfoUpdate(RouteStatistics arg0) {
		// The statistics are stored first, because the HUD refresh in updateNaviInfo reads them back.
		fragment.routeStatistics = arg0;
		fragment.updateNaviInfo(arg0);
	}

	@Override
	public final void onNaviRouteUpdate(NaviRoute arg0) {
		// The route guide list is only refreshed when a route overlay exists, while cameras are
		// set whenever the camera renderer exists.
		if(fragment.routeOverlay != null) {
			fragment.routeOverlay.setRoute(arg0);
			if(fragment.routeGuideFragment != null) {
				fragment.routeGuideFragment.setRouteList(arg0.getSteps());
			}
		}
		if (fragment.roadCameraRenderer != null) {
			fragment.roadCameraRenderer.setCameras(arg0.getCameras());
		}
	}

	@Override
	public final void onRequestRoute(NaviProcessor$RequestType reqType) {
		// The drawn route progress is kept for the two TMC-driven reroute types and cleared for
		// every other request type.
		if(reqType != NaviProcessor$RequestType.TMC_CHANGE&&reqType != NaviProcessor$RequestType.TMC_FROM_TBT_AUTO) {
			fragment.clearRouteProgress();
		}

		fragment.hideRoadTypeView();
		fragment.hideRouteGuide();
		fragment.updateTrafficBoard(null);
		// 提示“正在规划线路”
		fragment.showProgress(fragment.getString(R.string.navi_reroute_ing));
	}

	@Override
	public final void onRequestRouteFinish(boolean ok, boolean networkError, int errorCode) {
		fragment.clearRouteProgress();
		fragment.hideProgress();
		// On failure, error code 1 picks the network-error text and any other code the generic
		// text; the dialog offers exit (finish activity) or plan again (new route request of type
		// REQUEST_FAILED).
		if(!ok) {
			fragment.updateProgress((NaviProgress) null);
			int resourceId;
			if(errorCode == 1) {
				resourceId = R.string.navi_route_failed_net_error;
			} else {
				resourceId = R.string.navi_route_failed;
			}
			String errorString = fragment.getString(resourceId);
			// 算路失败，弹框告知退出
			fragment.showNaviDialog(null, 
					errorString, 
					fragment.getString(R.string.global_exit), 
					new ExitDialogClickListener(this), 
					new RerouteDialogClickListener(this), 
					fragment.getString(R.string.navi_record_plan_again), 
					true);
		}
	}

	@Override
	public final void onRoadTypeUpdate(RoadType roadType, boolean isValid) {
		fragment.updateRoadType(roadType, isValid);
	}

	@Override
	public final void onSatellitesUpdate(int arg0) {
		// The satellite count is shown as plain decimal text.
		fragment.satelliteNumView.setText(String.valueOf(arg0));
	}

	@Override
	public final void onSpeedUpdate(float arg0) {
		fragment.updateSpeed(arg0);
	}

	@Override
	public final void onTmcUpdate() {
		fragment.updateTmcOverlays();
	}

	@Override
	public final void onTrafficBoardUpdate(Bitmap bitmap) {
		fragment.updateTrafficBoard(bitmap);
	}

	@Override
	public final void onUpdateTmcBar(RoutePoint[] routePointArr, int i) {
		// 更新拥堵条
		fragment.tmcBarView.setSegments(routePointArr);
		// The same width value i is applied to the main bar layout and passed to the HUD.
		TmcBarUtil.applyWidth(fragment.tmcBarLayout, i);
		// The HUD's bar is updated only while it is visible.
		if(fragment.hudFragment != null && fragment.hudFragment.isVisible()) {
			// 更新路况view
			fragment.hudFragment.updateTmcRoute(routePointArr, i);
		}
	}
	
}
