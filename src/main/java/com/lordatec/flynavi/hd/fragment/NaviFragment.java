/*
 * Runs the turn-by-turn navigation screen: it reads the route request from its arguments, builds
 * the map with its route, camera, location and traffic-event layers, and creates a NaviProcessor
 * that drives navigation. Navigation starts only after a TaskQueue of checks has run: the location
 * fix (once the disclaimer is accepted), then GPS, then network. Listener objects call back into
 * the package-visible update methods, which redraw the direction icon, road names, remaining
 * distance and time, lanes, road type and the TMC quicken views. A Handler carries timed messages
 * for the overview timeout, the road-type panel and refreshes. The HUD and the route-guide list
 * are child fragments that share one container, and onDestroy tears all of this down.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.common.util.ColorSpanFactory;
import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.DualCallback;
import com.lordatec.flynavi.common.util.ResourceUtils;
import com.lordatec.flynavi.common.util.DialogHelper;
import com.lordatec.flynavi.common.util.SizeSpanFactory;
import com.lordatec.flynavi.common.util.SpanFactory;
import com.lordatec.flynavi.common.util.TaskQueue;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.ViewUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviProgress;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.processor.NaviProcessor;
import com.lordatec.flynavi.processor.NaviProcessor$CongestionNotify;
import com.lordatec.flynavi.processor.NaviProcessor$CongestionNotify$Type;
import com.lordatec.flynavi.processor.NaviProcessor$RequestType;
import com.lordatec.flynavi.provider.NaviSettingsProvider;
import com.lordatec.flynavi.provider.RoadType;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.provider.TTSProvider;
import com.lordatec.flynavi.service.MessageService;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.marker.MarkerLayer;
import com.lordatec.flynavi.view.marker.TrafficEventOverlay;
import com.lordatec.flynavi.view.marker.TrafficMarkerFactory;
import com.lordatec.flynavi.view.overlay.LocationOverlay;
import com.lordatec.flynavi.view.overlay.RoadCameraRenderer;
import com.lordatec.flynavi.view.overlay.RouteOverlay;
import com.lordatec.flynavi.view.widget.MapStateCallback;
import com.lordatec.flynavi.view.widget.MapTools;
import com.lordatec.flynavi.view.widget.NaviAdjustRoadTypeView;
import com.lordatec.flynavi.view.widget.NaviQuickenViewNew;
import com.lordatec.flynavi.view.widget.NaviTrafficBoardView;
import com.lordatec.flynavi.view.widget.RTMapView;
import com.lordatec.flynavi.view.widget.RoadTypeChangeListener;
import com.lordatec.flynavi.view.widget.TMCBarNew;
import com.lordatec.flynavi.view.widget.TrafficLaneInfo;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;
import com.lordatec.flynavi.view.widget.dialog.ProgressDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

/**
 * 导航界面.
 * 
 */
public class NaviFragment extends Fragment {
	/** 记录开始导航的点 */
	private Poi startPoi;
	/** 记录导航路线的终点 */
	private Poi[] endPois;
	/** 判断是否是模拟导航 */
	private boolean simulate;
	/** 算路的信息 */
	private static NaviRoute naviRoute;
	
	/* region 屏幕信息 */
	/** 屏幕的宽度 */
	int screenWidth;
	
	/** 屏幕的高度 */
	int screenHeight;
	
	/** 屏幕的方向 */
	int orientation;
	/* endregion */
	
	/* region 导航记录的提示框 */
	MessageDialog recordDialog;
	/* endregion */
	
	/* region 退出导航时的提示框 */
	MessageDialog exitDialog;
	
	/**
	 * Holds whichever of recordDialog or exitDialog was shown last; onConfigurationChanged re-lays
	 * it out when the orientation changes.
	 */
	MessageDialog currentDialog;
	/* endregion */

	/* region 导航数据 */
	/** 导航的实时数据 */
	RouteStatistics routeStatistics;

	/** 是否暂停地图的镜头跟进 */
	public boolean cameraPaused;
	
	/** 主View */
	private ViewGroup contentView;
	
	/** 路况条的提示 */
	View tmcBarTipView;
	
	/** 每项Menu的宽度 */
	int menuItemWidth;

	/** 延迟时间 */
	public final int delayShort = 1000;
	/**
	 * Duration in milliseconds of one full 0 to 360 turn of tmcAnimator.
	 */
	private final int delayMedium = 3000;
	private final int delayLong = 5000;
	/**
	 * Used as the delay for handler messages 3 and 4, and as the run time of routeFlashAnimator.
	 */
	private final int delayExtra = 8000;

	/** 是否处于查看全程的模式 */
	boolean overviewMode = false;
	
	/** 查看全程之前保存的缩放级别 */
	private float savedZoom = 0f;
	/* endregion */

	/* region 视图控件 */
	/** 是否处于跟进模式 */
	boolean followMode = true;
	/** 统一宝 */
	NaviQuickenViewNew quickenView = null;
	/** 主View中的导航方向容器控件 */
	private View directionLayout = null;
	/** 主View中的菜单项按钮 */
	private ImageButton menuButton = null;
	/** 主View中的路况条依赖控件 */
	ViewGroup tmcBarLayout = null;
	/** 主View中的路况条View */
	TMCBarNew tmcBarView = null;
	/** 主View中的功能菜单容器控件 */
	ViewGroup scrollLayout = null;
	/** 主View中的功能菜单->剩余距离/时间 */
	ImageView remainButton = null;
	/** 主View中的功能菜单->显示路线 */
	private ImageView roadGuideButton = null;
	/** 主View中的功能菜单->退出导航 */
	private ImageView exitButton = null;
	/** 主View中的导航方向 */
	ImageView directionPicture = null;
	/** 主View中的下一道路的名字 */
	TextView nextRoadNameView = null;
	/** 主View中的下一道路的距离 */
	TextView nextRoadDistanceView = null;
	/** 主View中的当前道路的名字 */
	TextView currentRoadNameView = null;
	/** 图片缓存,根据相应变化进行图片获取和回收 */
	SparseArray<Bitmap> bitmapCache = null;
	/** 方向箭头的图片资源ID */
	int[] turnImageResIds = null;

	/** 道路类型调整控件 */
	NaviAdjustRoadTypeView roadTypeView = null;
	/** 道路类别按钮 */
	ImageButton adjustRoadTagButton = null;
	/** 路况图板view */
	NaviTrafficBoardView trafficBoardView = null;
	/** 车道Info */
	TrafficLaneInfo trafficLaneInfo = null;

	/** 剩余距离的文字控件 */
	private TextView remainDistanceView = null;
	/** 剩余时间的文字控件 */
	TextView remainTimeView = null;
	/** 自车速度的文字控件 */
	private TextView speedView = null;
	/** 自车速度单位的文字控件 */
	private TextView speedUnitView = null;
	/** 卫星数量 */
	TextView satelliteNumView = null;
	/* endregion */

	/* region 地图相关 */
	/** 地图控件 */
	private RTMapView mapView = null;
	/** 地图工具 */
	MapTools mapTools = null;
	/** 路线计算方式 */
	private int routeType = 4;
	/*endregion*/

	/* region 功能模块 */
	/** 导航的核心处理器类 */
	NaviProcessor naviProcessor = null;
	/** 配置信息 */
	SettingsStore settingsStore = null;
	/** 设置信息 */
	NaviSettingsProvider naviSettings = null;
	/** 任务队列 */
	TaskQueue taskQueue = null;
	/** Handler负责处理自定义的一些操作 */
	public Handler handler = null;
	/** 进度提示Dialog */
	private ProgressDialog progressDialog = null;
	/* endregion */
	
	/* region Overlay管理类 */
	/** 路线的覆盖物 */
	RouteOverlay routeOverlay;
	/** 摄像头的覆盖物 */
	RoadCameraRenderer roadCameraRenderer;
	/** 自车位置的覆盖物 */
	LocationOverlay locationOverlay;
	/* endregion */
	
	/** 标识路径计算已经完成 */
	boolean routeCheckDone = false;

	/** Handler的消息标识 */
	private static final int HANDLER_ID = 1;

	/** 菜单滑动动画 */
	private ValueAnimator slideAnimator = null;

	/** 本地广播管理者 */
	private LocalBroadcastManager localBroadcastManager;

	/* region 地图及覆盖物 */
	/** 地图对象 */
	AMap aMap;
	/* name 交通事件的覆盖物 */
	private TrafficEventOverlay trafficEventOverlay;
	/* name 交通事件点的覆盖物显示管理者 */
	TrafficMarkerFactory trafficMarkerFactory;
	/* name 地图覆盖物管理器 */
	MapOverlayManager overlayManager;
	/* endregion */
	
	/* region 内部接口实现 */
	/* name Menu侧边栏的菜单项监听 */
	private View.OnClickListener menuClickListener = new NaviMenuClickListener(this);

	/* name 导航界面点击侦听器 */
	private View.OnClickListener mapClickListener = new NaviMapClickListener(this);

	/**
	 * Attached to mapTools in onCreateView.
	 */
	private MapStateCallback mapStateCallback = new NaviStateCallback(this);

	/**
	 * Registered on roadTypeView in onCreateView.
	 */
	private RoadTypeChangeListener roadTypeListener = new NaviRoadChangeListener(this);

	/* name 导航界面按钮侦听器 */
	private View.OnClickListener toolbarClickListener = new NaviToolbarClickListener(this);
	/* endregion */
	
	RouteGuideFragment routeGuideFragment = null;
	/**
	 * Created on first use by showHud and added to naviAboutLayout. Until then it is null, so
	 * every caller checks for null, and most also check isHidden.
	 */
	NaviHUDFragment hudFragment = null;
	
	/**
	 * Set by showGpsSettingDialog and showNetworkSettingDialog and answered in onActivityResult.
	 * It is cleared only on success, so after a failure the same callback stays pending for the
	 * next result.
	 */
	DualCallback pendingCallback = null;
	
	/**
	 * Built the first time startQuickenAnimation runs. It is cancelled by updateTmcOverlays and
	 * onDestroy.
	 */
	ValueAnimator routeFlashAnimator = null;
	
	/**
	 * Wall-clock milliseconds of the last accepted quicken trigger. Its starting value of 0 lets
	 * the first call pass the 10-second gate.
	 */
	long lastTmcCheckTime = 0;
	/** TMC View的旋转动画 */
	private ValueAnimator tmcAnimator = null;
	
	/**
	 * 创建一个Fragment.
	 * 
	 * @param routeType 路线算路方法
	 * @param startPoi 起始Poi点
	 * @param endPois 终点Poi点
	 * @param simulate 是否模拟导航
	 * @param naviRoute 算路的信息(有可能为null)
	 * @return Fragment对象
	 */
	public static NaviFragment newInstance (final int routeType, final Poi startPoi,
			final Poi[] endPois, final boolean simulate, final NaviRoute naviRoute) {
		// Everything except the route goes into the arguments Bundle, so the framework can rebuild
		// the fragment with it; onCreateView reads back the same keys.
		final NaviFragment naviFragment = new NaviFragment();

		final Bundle paramBundle = new Bundle();
		paramBundle.putInt("key_route_type", routeType);
		paramBundle.putParcelable("key_navi_start", startPoi);
		// Stored as a Parcelable array; onCreateView copies it back one element at a time.
		paramBundle.putParcelableArray("key_navi_ends", endPois);
		paramBundle.putBoolean("key_navi_simulate", simulate);

		naviFragment.setArguments(paramBundle);
		// The route travels through a static field instead of the Bundle. onCreateView hands it to
		// NaviProcessor and then sets it to null. Each newInstance call therefore has to be
		// followed by that fragment's onCreateView before any other newInstance call, or the
		// fragment gets the later route.
		NaviFragment.naviRoute = naviRoute;
		return naviFragment;
	}
	
	/**
	 * 显示本次导航的记录.
	 */
	void showNaviRecordDialog() {
		// Closes any record dialog already on screen, so only one is shown at a time.
		if (recordDialog != null && recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
		final RouteRequest record = naviProcessor.getCurrentNaviRecord();
		final Context context = getActivity();
		final View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_navi_record_center, null);
		final TextView tvDistance = (TextView) view.findViewById(R.id.tvNaviRecordDistance);
		final TextView tvTime = (TextView) view.findViewById(R.id.tvNaviRecordTime);
		final TextView tvPoint = (TextView) view.findViewById(R.id.tvNaviRecordPoint);
		final LinearLayout lytPoint = (LinearLayout) view.findViewById(R.id.lytNaviRecordPoint);
		// The record's getRadius value is treated as metres. Values of 1000 or more are shown in
		// km with one decimal, rounded half up: 12345 becomes 12.345 and is shown as 12.3 followed
		// by the km unit string. 999 is shown as 999 followed by the m unit string.
		final int distance = record.getRadius();
		final String distanceText;
		if (distance >= 1000) {
			final double km = distance / 1000.0;
			distanceText = String.valueOf(new BigDecimal(km).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue())
					+ context.getString(R.string.navi_record_km);
		} else {
			distanceText = distance + context.getString(R.string.navi_record_m);
		}
		tvDistance.setText(distanceText);
		// 记录的时长单位为毫秒
		tvTime.setText(TimeUtils.formatDuration(Long.parseLong(record.getRemark()) / 1000L));
		// The points row appears only when the processor reports a login; it shows the record's
		// getType value followed by the points suffix string.
		if (naviProcessor.isLogin()) {
			lytPoint.setVisibility(View.VISIBLE);
			tvPoint.setText(record.getType() + getString(R.string.navi_record_point));
		} else {
			lytPoint.setVisibility(View.GONE);
		}
		final MessageDialog dialog = new MessageDialog(getActivity());
		dialog.setTitleText(getString(R.string.navi_records_report)).setCustomView(view)
				.setConfirmListener(new DismissNaviDialogListener(this)).show();
		// Keeping both references lets showNaviDialog dismiss this dialog and lets
		// onConfigurationChanged refresh it after rotation.
		recordDialog = dialog;
		currentDialog = recordDialog;
	}
	
	/**
	 * 重新加载交通事件.
	 */
	void reloadTrafficMessages() {
		// Replaces the marker items with the current message set from MessageService, the same
		// load that onCreateView does once at startup.
		final Set messages = MessageService.getInstance(getActivity()).getMessages();
		trafficMarkerFactory.setItems(messages);
	}
	
	/**
	 * 移动镜头位置.
	 * 
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param bearing 角度的正北方向算起的
	 */
	final void moveCamera(final double longitude, final double latitude, final float bearing) {
		// Starting from the current camera keeps its zoom and tilt; only the bearing and the
		// target change. LatLng takes latitude first, so the order is the reverse of this method's
		// parameters. The move is immediate, with no animation.
		final CameraPosition.Builder builder = CameraPosition.builder(aMap.getCameraPosition());
		builder.bearing(bearing).target(new LatLng(latitude, longitude));
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
	}
	
	/**
	 * 更新底部显示的时间或距离.
	 */
	private void updateRemainInfo(final int remainDist, final int remainTime) {
		final String distance = DistanceFormatter.format(remainDist);

		CharSequence timeText;
		// The selected state of remainTimeView is the display mode that toggleRemainMode flips.
		// When selected, the text comes from formatRelativeDate; otherwise it is a duration from
		// formatDuration.
		if (remainTimeView.isSelected()) {
			// remainTime is in seconds and is scaled to milliseconds in int arithmetic, which
			// stays exact only up to 2,147,483 seconds.
			timeText = TimeUtils.formatRelativeDate(remainTime * 1000);
			// The spans are applied up to the first space. If the text has no space it is left
			// without spans.
			final int space = TextUtils.indexOf(timeText, " ");
			if (space != -1) {
				timeText = ViewUtils.setPrefixSpans(timeText,
						new SpanFactory[] { new SizeSpanFactory(0.53f),
								new ColorSpanFactory(getResources().getColor(R.color.black_level_dark)) }, space);
			}
		} else {
			// Applies the same 0.53 relative size and dark colour through setChineseSpans, whose
			// rule for choosing characters lives in ViewUtils.
			timeText = ViewUtils.setChineseSpans(TimeUtils.formatDuration(remainTime),
					new SpanFactory[] { new SizeSpanFactory(0.53f),
							new ColorSpanFactory(getResources().getColor(R.color.black_level_dark)) });
		}
		final CharSequence distText = ViewUtils.setChineseSpans(distance, new SpanFactory[] {
				new SizeSpanFactory(0.53f), new ColorSpanFactory(getResources().getColor(R.color.black_level_dark)) });

		remainTimeView.setText(timeText);
		remainDistanceView.setText(distText);

		// The HUD receives the raw numbers and the mode flag, not the styled text, so it does its
		// own formatting.
		final boolean relative = remainTimeView.isSelected();
		if (hudFragment != null)
			hudFragment.updateRemain(relative, remainDist, remainTime);
	}
	
	/**
	 * 更新路况图板,图片为null时清除.
	 */
	void updateTrafficBoard(final Bitmap bitmap) {
		// A null bitmap hides the board. Showing a board also closes the layer popup of mapTools,
		// if mapTools exists.
		if (bitmap != null) {
			trafficBoardView.show(new BitmapDrawable(getResources(), bitmap));
			if (mapTools != null) {
				mapTools.hideLayerPopup();
			}
		} else {
			trafficBoardView.hide();
		}
	}
	
	/**
	 * Shows the disclaimer dialog from DialogHelper. The caller's callback is passed to
	 * RoadItemClickListener together with this fragment.
	 */
	void showLocationDialog(final DualCallback callback) {
		DialogHelper.createDisclaimerDialog(getActivity(), new RoadItemClickListener(this, callback),
				new TrafficCheckedListener(this)).show();
	}
	
	/**
	 * 按当前位置移动镜头,非跟进模式时朝向正北.
	 */
	void followLocation(final RTLocation location) {
		// In follow mode the camera turns to the vehicle's bearing; otherwise it keeps bearing 0,
		// north up. The zoom is kept in both cases by moveCamera.
		if (followMode) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				Math.min(screenWidth, screenHeight);
			} else {
				Math.min(screenWidth, screenHeight);
			}
			moveCamera(location.getLongitude(), location.getLatitude(), location.getBearing());
		} else {
			moveCamera(location.getLongitude(), location.getLatitude(), 0f);
		}
	}
	
	/**
	 * 更新道路类别.
	 * 
	 * @param type 道路类别
	 * @param speak 为辅路时是否播报
	 */
	void updateRoadType(final RoadType type, final boolean speak) {
		// applyRoadType decides visibility: on true the adjust button is shown, on false both the
		// button and the panel are hidden.
		if (roadTypeView.applyRoadType(type)) {
			adjustRoadTagButton.setVisibility(View.VISIBLE);
			// The fixed voice phrase plays only when the type is Side and the caller asked for
			// speech.
			if (type == RoadType.Side && speak) {
				naviProcessor.playSoundStr("\u8f85\u8def\u6bd4\u8f83\u7545\u901a");
			}
		} else {
			adjustRoadTagButton.setVisibility(View.GONE);
			roadTypeView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新车道信息,为null时清除.
	 */
	void updateLaneInfo(final byte[][] lanes) {
		// A null lane array clears the lane display rather than being passed on.
		if (lanes == null) {
			trafficLaneInfo.hideLanes();
		} else {
			trafficLaneInfo.setLanes(lanes);
		}
	}

	/**
	 * 切换到跟进,全屏或者预览状态.
	 * 
	 * @param followMode 跟进模式
	 * @param zoom 缩放级别,null不进行变更
	 */
	void setFollowMode(final boolean followMode, final Float zoom) {
		// Drops any queued HANDLER_ID message and clears cameraPaused before the mode changes.
		// exitOverview relies on this when it sends a fresh HANDLER_ID right after calling here.
		handler.removeMessages(HANDLER_ID);
		cameraPaused = false;

		this.followMode = followMode;
		// The margin depends on followMode, so the field has to be assigned before updateMapMargin
		// runs.
		updateMapMargin();


		// Leaving follow mode always resets the camera to north up and flat. Entering follow mode
		// changes only the zoom, and only when one is given; the bearing is left for
		// followLocation.
		if (!this.followMode) {
			final CameraPosition.Builder builder = CameraPosition.builder(aMap.getCameraPosition());
			builder.bearing(0f).tilt(0f);
			if (zoom != null) {
				builder.zoom(zoom);
			}
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
		} else if (zoom != null) {
			final CameraPosition.Builder builder = CameraPosition.builder(aMap.getCameraPosition());
			builder.zoom(zoom);
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
		}
		
		// Removing restoreRunnable first means rapid repeated calls leave a single run pending,
		// 800 ms after the last call.
		handler.removeCallbacks(restoreRunnable);
		handler.postDelayed(restoreRunnable, 800);
	}
	
	/**
	 * Shows the GPS-off dialog. The callback is answered in onActivityResult under request code
	 * 1000, which checks whether the GPS provider is enabled.
	 */
	void showGpsSettingDialog(final DualCallback callback) {
		DialogHelper.createGpsClosedDialog(this, new StopNaviDialogListener(this), new DismissNaviDialogListener(this))
				.show();
		// Overwrites any callback still pending from an earlier GPS or network dialog.
		pendingCallback = callback;
	}
	
	/**
	 * 更新导航的实时信息:方向图标,道路名称,剩余距离和时间.
	 */
	void updateNaviInfo(final RouteStatistics statistics) {
		final ImageView picture = directionPicture;
		final Context context = getActivity();
		final int turnType = statistics.getTurnType();
		// Turn types whose index + 1 lies outside the table fall back to index 0. The cache key and
		// the resource index are both index + 1, so slot 0 of the table is never read. For example,
		// turnType 3 loads turnImageResIds[4] and caches it under key 4.
		final int index = turnType < 0 || turnType >= turnImageResIds.length - 1 ? 0 : turnType;
		final int key = index + 1;
		Bitmap bitmap = bitmapCache.get(key);
		// Each image is decoded once per key and then reused from the cache; onDestroy recycles
		// all of them.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), turnImageResIds[key]);
			bitmapCache.put(key, bitmap);
		}
		picture.setImageBitmap(bitmap);
		// The next-road distance comes from getBridgeCount. The remaining distance and time come
		// from getTollCount and getCameraCount, the same pair used by refreshHud and
		// toggleRemainMode.
		nextRoadDistanceView.setText(DistanceFormatter.format(statistics.getBridgeCount()));
		nextRoadNameView.setText(statistics.getNextRoadName());
		currentRoadNameView.setText(statistics.getCurrentRoadName());
		updateRemainInfo(statistics.getTollCount(), statistics.getCameraCount());
		// refreshHud reads the routeStatistics field, not this method's argument.
		refreshHud();
		final int routeIndex = statistics.getRouteIndex();
		final int camera = statistics.getBridgeCount();
		// The list selection is updated only while the guide is on screen; the camera local holds
		// the getBridgeCount value.
		if (routeGuideFragment != null && routeGuideFragment.isVisible()) {
			routeGuideFragment.updateSelection(routeIndex, camera);
		}
	}
	
	/**
	 * Request code 1001 given to the dialog matches the network case in onActivityResult, which
	 * later answers the stored callback.
	 */
	void showNetworkSettingDialog(final DualCallback callback) {
		DialogHelper.createNetUnusedDialog(this, new StopNaviDialogListener(this),
				new DismissNaviDialogListener(this), 1001).show();
		pendingCallback = callback;
	}
	
	/**
	 * 重新计时,到时后退出预览模式.
	 */
	void restartOverviewTimer() {
		// Removing message 4 before resending it keeps exactly one pending, so the 8-second count
		// restarts from this call.
		handler.removeMessages(4);
		handler.sendEmptyMessageDelayed(4, delayExtra);
	}
	
	/**
	 * Cancels the pending message 3 set by showRoadTypeView before hiding the panel.
	 */
	void hideRoadTypeView() {
		handler.removeMessages(3);
		roadTypeView.setVisibility(View.GONE);
	}

	/**
	 * Returns true only if the HUD was visible; onBackKey uses this to consume the back key. The
	 * hide is committed, not executed at once.
	 */
	final boolean hideHudIfShown () {
		boolean shown = hudFragment != null && !hudFragment.isHidden();
		if (shown) {
			final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.hide(hudFragment);
			transaction.commit();
		}
		return shown;
	}
	
	final void refreshHud () {
		// Does nothing until statistics exist and the HUD has been added and is not hidden.
		if (routeStatistics == null || hudFragment == null || hudFragment.isHidden())
			return;
		
		hudFragment.showSegment(routeStatistics);
		hudFragment.updateRemain(remainTimeView.isSelected(), routeStatistics.getTollCount(),
				routeStatistics.getCameraCount());
	}

	/**
	 * 开始TMC的更新动画
	 */
	private void startTmcAnimation() {
		// Built on first use as an endless 0 to 360 loop, one turn per delayMedium. Later calls
		// cancel and restart it from 0. Only updateTmcOverlays and onDestroy stop it.
		if (tmcAnimator == null) {
			tmcAnimator = ValueAnimator.ofFloat(0f, 360f);
			tmcAnimator.setDuration(delayMedium);
			tmcAnimator.setRepeatCount(ValueAnimator.INFINITE);
			tmcAnimator.setRepeatMode(ValueAnimator.RESTART);
			tmcAnimator.addUpdateListener(new AlphaAnimUpdateListener(this));
		} else {
			tmcAnimator.cancel();
		}
		tmcAnimator.start();
	}

	/**
	 * 设置地图显示的Margin,默认地图是显示在屏幕的中央.
	 */
	void updateMapMargin() {
		// size is the long screen side in portrait and the short side in landscape. screenWidth
		// and screenHeight are captured once in onCreateView, so min and max make the result
		// independent of which one was the width.
		final int size = orientation == Configuration.ORIENTATION_PORTRAIT ? Math.max(screenHeight, screenWidth)
				: Math.min(screenHeight, screenWidth);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// In follow mode a bottom margin of minus half of size lets the map run off the bottom of
		// the screen, which moves the map centre, where the camera target is drawn, lower on
		// screen. For example, 1080x1920 in portrait gives size 1920 and a margin of -960; in
		// landscape it gives size 1080 and a margin of -540.
		if (followMode) {
			params.bottomMargin = (int) (-size * 0.5f);
		} else {
			params.bottomMargin = 0;
		}
		mapView.setLayoutParams(params);
	}
	
	void scheduleRefresh() {
		// Queues message 2 after delayShort without removing earlier ones, so repeated calls queue
		// several messages.
		handler.sendEmptyMessageDelayed(2, delayShort);
	}
	
	/**
	 * 前方拥堵时播报并播放统一宝的动画,10秒内只触发一次.
	 */
	void startQuickenAnimation() {
		// Runs only while the remaining route distance is at least 1000.
		if (naviProcessor.getCurRouteRemianDis() >= 1000) {
			final long now = System.currentTimeMillis();
			// Accepts at most one trigger per 10 seconds: with calls at 0 s, 9 s and 10.5 s, the
			// first and third run and the second is ignored.
			if (now - lastTmcCheckTime > 10000L) {
				lastTmcCheckTime = now;
				// updateTmcOverlays stops both animators and resets the quicken tags before the
				// new flash begins.
				updateTmcOverlays();
				if (routeFlashAnimator == null) {
					routeFlashAnimator = ValueAnimator.ofFloat(0f, 360f);
					routeFlashAnimator.setDuration(delayExtra);
					routeFlashAnimator.addUpdateListener(new NaviQuickenUpdateListener(this));
					routeFlashAnimator.addListener(new NaviQuickenAnimListener(this));
				} else {
					// When reusing the animator, both quicken views are set back to progress 0
					// before the restart.
					quickenView.setProgress(0f);
					if (hudFragment != null) {
						final NaviQuickenViewNew nqvn = hudFragment.getQuickenView();
						if (nqvn != null) {
							nqvn.setProgress(0f);
						}
					}
					routeFlashAnimator.cancel();
				}
				routeFlashAnimator.start();
				naviProcessor.playSoundStrNow(R.string.navi_quicken_congestion);
			}
		}
	}
	
	/**
	 * Like every field initializer, this runs before the constructor body, so setFollowMode can
	 * post it at any time.
	 */
	private Runnable restoreRunnable = new LocationUpdateTask(this);
	
	// implements for activity
	/**
	 * 打开导航对话框.
	 * <p>
	 * 如果已有导航对话框则关闭，再弹出新的对话框.
	 * </p>
	 * 
	 * @param title 标题
	 * @param message 提示信息
	 * @param negativeText 取消键的文字
	 * @param positiveListener 确定按钮的点击事件
	 * @param negativeListener 取消按钮的点击事件
	 * @param positiveText 确认键的文字
	 * @param allDismiss 点击了确定按钮之后,是否将窗口都关闭
	 */
	public final MessageDialog showNaviDialog(String title, final String message, String negativeText,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
			String positiveText, final boolean allDismiss) {
		// Any record dialog or earlier exit dialog is dismissed first, so the new dialog is the
		// only one of these on screen.
		if (recordDialog != null && recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		// 确认事件
		final DialogInterface.OnClickListener positiveLsn;
		// Choice of confirm handler: the caller's listener if given; otherwise
		// DismissDialogListener when allDismiss is true; otherwise none.
		if (positiveListener != null) {
			positiveLsn = positiveListener;
		} else if (allDismiss) {
			positiveLsn = new DismissDialogListener(this);
		} else {
			positiveLsn = null;
		}

		// 取消事件
		final DialogInterface.OnClickListener negativeLsn;
		// A missing cancel handler falls back to CancelNaviDialogListener.
		if (negativeListener != null) {
			negativeLsn = negativeListener;
		} else {
			negativeLsn = new CancelNaviDialogListener(this);
		}

		if (title == null) {
			title = getString(R.string.global_prompt);
		}

		// During navigation the dialog uses the exit layout, whose check-record link is wired to
		// ConfirmDismissListener. Otherwise a plain text dialog is built; note that it takes
		// negativeText before positiveText.
		if (naviProcessor.isInNavi()) { // 若还在导航中,则退出导航对话框
			final FragmentActivity naviActivity = getActivity();
			// 此view带有查看已记录按钮
			final LayoutInflater inflater = LayoutInflater.from(getActivity());
			final View contentView = inflater.inflate(R.layout.view_dialog_exit_navi_center, null);
			
			final TextView tvMessage = (TextView) contentView.findViewById(R.id.tvMessage);
			// 查看记录的点击事件
			TextView tvCheckRecord = (TextView) contentView.findViewById(R.id.tvCheckRecord);
			tvCheckRecord.setOnClickListener(new ConfirmDismissListener(this));
			tvMessage.setText(message);
			exitDialog = MessageDialog.createDialog(naviActivity, contentView, false, positiveLsn, negativeLsn)
					.setTitleText(title).setConfirmText(positiveText).setCancelText(negativeText);
		} else {
			exitDialog = MessageDialog.createTextDialog(getActivity(), title, message, positiveLsn, negativeLsn,
					negativeText, positiveText);
		}
		
		// Recorded as currentDialog so that rotation re-lays it out.
		currentDialog = exitDialog;
		exitDialog.show();
		return exitDialog;
	}
	
	/**
	 * 通过路况种类获取出文字.
	 * 
	 * @param type 路况种类
	 * @return 路况的文字
	 */
	public final String getRoadTypeText(RoadType type) {
		String roadText;
		// Any type not listed falls back to the main-road text. Switching on an enum throws
		// NullPointerException if type is null.
		switch (type) {
		case BridgeDown:
			roadText = getString(R.string.navi_adjust_road_down_bridge);
			break;
		case BridgeOn:
			roadText = getString(R.string.navi_adjust_road_on_bridge);
			break;
		case Main:
			roadText = getString(R.string.navi_adjust_road_on_main);
			break;
		case Side:
			roadText = getString(R.string.navi_adjust_road_on_side);
			break;
		default:
			roadText = getString(R.string.navi_adjust_road_on_main);
			break;
		}
		return roadText;
	}

	/**
	 * 做快速滑出的Menu动画.
	 */
	protected final void animateRightMargin() {
		// Animates an int up to menuItemWidth over 300 ms; RightMarginAnimListener applies each
		// value. The animator replaces whatever slideAnimator held before.
		slideAnimator = ValueAnimator.ofInt(menuItemWidth);
		slideAnimator.setDuration(300);
		slideAnimator.addUpdateListener(new RightMarginAnimListener(this));
		slideAnimator.start();
	}
	
	/**
	 * 更新车速
	 * 
	 * @param speed 车速单位是m/s,转换成km/h
	 */
	public final void updateSpeed(final float speed) {
		// m/s times 3.6 gives km/h, truncated toward zero to one decimal: 10 m/s becomes 36.0, and
		// 8.33 m/s becomes 29.988, shown as 29.9.
		final BigDecimal decimal = new BigDecimal(speed * 3.6);
		speedView.setText(String.valueOf(decimal.setScale(1, BigDecimal.ROUND_DOWN).doubleValue()));
	}

	/**
	 * 当前位置更新
	 * 
	 * @param location 当前位置
	 */
	public final void updateLocation(RTLocation location) {
		// locationOverlay is checked for null but mapTools is not, so this must run only after
		// onCreateView.
		if (locationOverlay != null) {
			locationOverlay.setLocation(location);
		}
		mapTools.updateLocation(location.getGeoPoint());
	}

	/**
	 * 更新路线的高亮状态
	 * 
	 * @param progress 路线的高亮
	 */
	public final void updateProgress(final NaviProgress progress) {
		// Does nothing before routeOverlay exists.
		if (routeOverlay != null) {
			routeOverlay.setProgress(progress);
		}
	}
	
	/**
	 * 显示进度
	 * <p>
	 * 方法集合:不可返回，全屏，可以取消，取消事件
	 * </p>
	 * 
	 * @param message 提示说明
	 */
	public final void showProgress(final String message) {
		// Shorthand: a non-full-screen dialog that cannot be cancelled and has no cancel listener.
		showProgress(message, false, false, null);
	}

	public final void showProgress(final String message, final boolean fullScreen, final boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		// Any previous progress dialog is dismissed and replaced, so at most one exists.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (fullScreen) {
			progressDialog = new ProgressDialog(getActivity(), (byte) 0);
		} else {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(cancelListener);
		// Full-screen dialogs get FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE, so touches and focus
		// go to the windows behind them.
		if (fullScreen) {
			Window window = progressDialog.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
		progressDialog.show();
	}
	
	/**
	 * 键盘返回事件处理.
	 * 
	 * @return 是否消耗
	 * @param key 按键代码{@link KeyEvent}
	 */
	public final boolean onBackKey(final int key) {
		// Only the back key is consumed; any other key returns false for the caller to handle.
		boolean isConsumed = true;
		switch (key) {
		case KeyEvent.KEYCODE_BACK:
			// The short-circuit OR closes one panel per press: the HUD first, then the route
			// guide. The exit dialog appears only when neither was showing.
			if (hideHudIfShown() || hideRouteGuide()) {
				// do nothing
			} else {
				showNaviDialog(getString(R.string.navi_exit), getString(R.string.navi_exit_message), null, null, null,
						null, true);
			}
			break;
		default:
			isConsumed = false;
			break;
		}
		return isConsumed;
	}
	/**
	 * 执行菜单指定退出到快速滑出的动画.
	 */
	protected final void animateOffsetMargin() {
		// Same 300 ms int animation as animateRightMargin, but its values go to
		// OffsetMarginAnimListener.
		slideAnimator = ValueAnimator.ofInt(menuItemWidth);
		slideAnimator.setDuration(300);
		slideAnimator.addUpdateListener(new OffsetMarginAnimListener(this));
		slideAnimator.start();
	}
	
	/**
	 * 显示HUD Fragment.
	 */
	protected final void showHud () {
		// The container is made visible even when the early return below leaves it empty.
		final View aboutLayout = contentView.findViewById(R.id.naviAboutLayout);
		aboutLayout.setVisibility(View.VISIBLE);

		if (NaviProcessor.getNaviRoute() == null)
			return;
		
		// On first use the HUD is added and executePendingTransactions runs the add now rather
		// than later. After that it is only shown again.
		if (hudFragment == null) {
			hudFragment = new NaviHUDFragment();
			hudFragment.setHudListener(new NaviControlBridge(this));
			final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.naviAboutLayout, hudFragment);
			transaction.commit();
			getChildFragmentManager().executePendingTransactions();
		} else {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.show(hudFragment);
			transaction.commit();
		}

        // The HUD quicken view follows the same TMC rule as the main quickenView.
        hudFragment.getQuickenView().setVisibility(naviProcessor.isTmcNavi() ? View.VISIBLE : View.INVISIBLE );
		// Asks the processor to refresh the TMC bar, then pushes the current statistics into the
		// HUD.
		naviProcessor.notifyTmcBarViewUpdate();
		refreshHud();
	}
	
	/**
	 * 显示路线引导列表.
	 */
	protected final void showRouteGuide () {
		final View aboutLayout = contentView.findViewById(R.id.naviAboutLayout);
		aboutLayout.setVisibility(View.VISIBLE); 

		// Reads the route held by NaviProcessor, because this fragment's static naviRoute was set
		// to null in onCreateView.
		final NaviRoute naviRoute = NaviProcessor.getNaviRoute();
		final RouteStatistics statistics = this.routeStatistics;
		if (naviRoute == null) 
			return;

		// The close listener is set only after the add has run. On later calls the fragment is
		// only shown again.
		if (routeGuideFragment == null) {
			routeGuideFragment = new RouteGuideFragment();
			
			final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.naviAboutLayout, routeGuideFragment);
			transaction.commit();
			getChildFragmentManager().executePendingTransactions();
			
			routeGuideFragment.setCloseListener(new NaviRefreshClickListener(this));
		} else {
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.show(routeGuideFragment);
			transaction.commit();
		}
		
		// The step list is reloaded on every show.
		final List stepList = naviRoute.getSteps();
		if (stepList != null && routeGuideFragment != null) {
			routeGuideFragment.setRouteList(stepList);
		}

		if (statistics != null) {
			final int index = statistics.getRouteIndex();
			final int camera = statistics.getBridgeCount();
			// On the show-again path the transaction is only committed, so the visibility check
			// may still see the fragment hidden and skip the selection update.
			if (routeGuideFragment != null && routeGuideFragment.isVisible()) {
				routeGuideFragment.updateSelection(index, camera);
			}
		}
		routeGuideFragment.scrollToSelection();
	}
	
	public final boolean hideRouteGuide () {
		// Mirrors hideHudIfShown and returns whether the guide was visible.
		boolean shown = routeGuideFragment != null && !routeGuideFragment.isHidden();
		if (shown) {
			final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.hide(routeGuideFragment);
			transaction.commit();
		}
		return shown;
	}
	
	public final void refreshRouteGuide () {
		// Only a visible guide list is refreshed.
		if (routeGuideFragment != null && routeGuideFragment.isVisible()) {
			routeGuideFragment.refreshList();
		}
	}

	/**
	 * 清除路线的进度.
	 */
	public final void clearRouteProgress() {
		// Does nothing before routeOverlay exists.
		if (this.routeOverlay != null) {
			routeOverlay.clearProgress();
		}
	}

	/**
	 * 隐藏进度窗口.
	 */
	public final void hideProgress() {
		// Does nothing when no progress dialog is up.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 路况条的点击处理.
	 * <p>
	 * 距离终点在一公里以内只播报即将到达;否则根据前方拥堵提示进行播报,或重新请求路线并开始TMC动画.
	 * </p>
	 */
	protected final void onTmcBarClick() {
		// Within 1000 of the end, the only effect is the arrival announcement.
		if (naviProcessor.getCurRouteRemianDis() < 1000) {
			naviProcessor.playSoundStrNow(R.string.navi_will_end_sound);
		} else {
			// The tag is read before updateTmcOverlays resets it; true means the quicken flash runs.
			final Object tag = quickenView.getTag();
			updateTmcOverlays();

			// A true tag reroutes at once and starts the spinner. Otherwise the first available
			// congestion notice decides: AlreadyIn speaks the distance to leave the jam, for
			// example DistanceFormatter.format(1200) inserted into navi_out_congestioin; WillIn
			// speaks the no-congestion string; any other type, or no notice, reroutes and spins.
			if (tag != null && (Boolean) tag) {
				naviProcessor.requestRouteWithNotify(NaviProcessor$RequestType.TMC_CHANGE);
				startTmcAnimation();
			} else {
				final NaviProcessor$CongestionNotify notify = naviProcessor.getFirstAvailableCongestionNotify();
				if (notify != null) {
					if (notify.getType() == NaviProcessor$CongestionNotify$Type.AlreadyIn) {
						int dis = notify.getContinueDis();
						String string = getString(R.string.navi_out_congestioin, DistanceFormatter.format(dis));
						naviProcessor.playSoundStrNow(string);
						
					} else if (notify.getType() == NaviProcessor$CongestionNotify$Type.WillIn) {
						naviProcessor.playSoundStrNow(R.string.navi_route_no_congestion);
						
					} else {
						startTmcAnimation();
						naviProcessor.requestRouteWithNotify(NaviProcessor$RequestType.TMC_CHANGE);
					}
				} else {
					startTmcAnimation();
					naviProcessor.requestRouteWithNotify(NaviProcessor$RequestType.TMC_CHANGE);
				}
			}
		}
	}
	
	/**
	 * In TMC navigation this stops both animators and resets the quicken tag to false on the main
	 * and HUD views; otherwise both views are hidden. onTmcBarClick calls it after reading the
	 * tag.
	 */
	public final void updateTmcOverlays() {
		if (naviProcessor.isTmcNavi()) {
			// Only animators that are running are cancelled.
			if (routeFlashAnimator != null && routeFlashAnimator.isRunning())
				routeFlashAnimator.cancel();
			if (tmcAnimator != null && tmcAnimator.isRunning())
				tmcAnimator.cancel();
			
			quickenView.setTag(false);
			quickenView.resetAnimation();
			
			if (hudFragment != null) {
				final NaviQuickenViewNew nqvn = hudFragment.getQuickenView();
				if (nqvn != null) {
					nqvn.setTag(false);
					nqvn.resetAnimation();
				}
			}
		} else {
			// Outside TMC navigation the views are only hidden; their tags and the animators are
			// left as they were.
			quickenView.setVisibility(View.INVISIBLE);
			if (hudFragment != null) {
				final NaviQuickenViewNew nqvn = hudFragment.getQuickenView();
				if (nqvn != null)
					nqvn.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 显示道路种类
	 * 应该设置一个时间之后自动关闭
	 */
	protected final void showRoadTypeView() {
		// Each show restarts the 8-second message 3; hideRoadTypeView cancels it.
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, delayExtra);
		roadTypeView.setVisibility(View.VISIBLE);
	}
	
	public final void toggleRemainMode () {
		// Flips the mode and redraws from the stored statistics. With no statistics, both texts
		// and the HUD remain figures are cleared instead.
		remainTimeView.setSelected(!remainTimeView.isSelected());
		if (routeStatistics != null) {
			updateRemainInfo(routeStatistics.getTollCount(), routeStatistics.getCameraCount());
		} else {
			if (hudFragment != null)
				hudFragment.clearRemain();
			remainTimeView.setText("");
			remainDistanceView.setText("");
		}
	}
	
	/**
	 * 进入导航预览模式.
	 * <p>
	 * 此过程需要调整右手视图,路线和摄像头的覆盖物,标志位可见性等
	 * </p>
	 * <p>
	 * 并且在一定的时间内自动回到跟进模式.
	 * </p>
	 */
	public final void enterOverview() {
		overviewMode = true;
		// Flag value 34 is removed here and added back in exitOverview.
		routeOverlay.removeFlags(34);
		
		// Switches to north-up, flat, non-follow mode, which also sets the map margin to 0; the
		// zoom is left for the bounds fit below.
		setFollowMode(false, null);
		
		handler.removeMessages(4);
		if (roadCameraRenderer != null) {
			roadCameraRenderer.setVisible(false);
		}
		remainButton.setSelected(true);
		// This zoom is restored by exitOverview.
		savedZoom = aMap.getCameraPosition().zoom;
		// The fit uses the map view size as padding, the header height as the vertical centre
		// offset, and the negative menu-button width as the horizontal offset.
		overlayManager.setPadding(mapView.getWidth(), mapView.getHeight());
		overlayManager.setCenterY(contentView.findViewById(R.id.naviHeaderInforLayout).getHeight());
		overlayManager.setCenterX(-menuButton.getWidth());
		// Elements 2, 0, 3 and 1 of the span array are passed to zoomToBounds, and the centre is
		// the mean of elements 0 and 2 and of elements 1 and 3. For {a, b, c, d} the centre is ((a
		// + c) / 2, (b + d) / 2).
		double[] routeMaxSpan = naviProcessor.getRouteMaxSpan((int)aMap.getMaxZoomLevel());
		overlayManager.zoomToBounds(routeMaxSpan[2], routeMaxSpan[0], routeMaxSpan[3], routeMaxSpan[1]);
		overlayManager.postCenter(new RTGeoPoint((routeMaxSpan[0] + routeMaxSpan[2]) /2, (routeMaxSpan[1] + routeMaxSpan[3]) / 2));
		
		handler.removeMessages(4);
		// Message 4 fires after 8 seconds unless restartOverviewTimer resets it.
		handler.sendEmptyMessageDelayed(4, delayExtra);
	}
	
	/**
	 * 退出导航预览模式.
	 * <p>
	 * 恢复摄像头的显示状态,路线显示状态等显示状态
	 * </p>
	 */
	public final void exitOverview() {
		cameraPaused = false;

		overviewMode = false;
		// Restores the flag removed in enterOverview.
		routeOverlay.addFlags(34);
		
		handler.removeMessages(HANDLER_ID);
		handler.removeMessages(4);

		if (roadCameraRenderer != null) {
			roadCameraRenderer.setVisible(true); 
		}
		remainButton.setSelected(false);
		// Follow mode comes from the car-up setting, and the zoom comes from savedZoom, which is
		// still 0f if enterOverview never ran.
		setFollowMode(settingsStore .isNaviCarUpEnabled(), savedZoom);
		// Sent right away because setFollowMode has just removed every pending HANDLER_ID message.
		handler.sendEmptyMessage(HANDLER_ID);
	}
	
	protected final void finishActivity() {
		getActivity().finish();
	}
	
	/*
	 * override 生命周期方法
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	boolean valid = false;
		switch (requestCode) {
		// Request 1000 checks the GPS provider. If it is off and a callback is pending, onFailure
		// is called and the callback stays pending; if it is on, onSuccess is called and the
		// callback is cleared.
		case 1000:
			final LocationManager manager = (LocationManager) getActivity().getApplicationContext()
					.getSystemService(Context.LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				if (pendingCallback != null)
					pendingCallback.onFailure();
			} else {
				pendingCallback.onSuccess();
				pendingCallback = null;
			}
			break;
		case 1001:
			final ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// The network counts as available only when an active network exists and is connected;
			// a null NetworkInfo counts as failure.
			if (info != null && info.isConnected()) {
				valid = true;
			}
			if (!valid) {
				if (pendingCallback != null)
					pendingCallback.onFailure();
			} else {
				pendingCallback.onSuccess();
				pendingCallback = null;
			}
			break;
		default:
			break;
		}
    }
	
	/* name 生命周期方法 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The dialog is re-shown with a refreshed layout only when the orientation has really
		// changed. The new value is stored after this comparison.
		if (newConfig.orientation != orientation) {
			// 刷新Dialog的样式
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
				currentDialog.refreshLayout();
				currentDialog.show();
			}
		}
		orientation = newConfig.orientation;
		// 重新设置Margin
		updateMapMargin();
		if (mapTools != null) {
			mapTools.hideLayerPopup();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overlay objects are built here, before any view exists; onCreateView binds them to the
		// map.
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		overlayManager = new MapOverlayManager(getActivity());
		trafficEventOverlay = new TrafficEventOverlay(getActivity());
		// The traffic-event overlay starts hidden and the factory's views disabled. The factory
		// then serves as the overlay's adapter.
		trafficEventOverlay.hide();
		trafficMarkerFactory = new TrafficMarkerFactory(getActivity());
		trafficMarkerFactory.disableViews();
		trafficEventOverlay.setAdapter(trafficMarkerFactory);
		overlayManager.setOverlayManagerListener(new NaviTrafficListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* region 初始化解析 */
		contentView = (ViewGroup) inflater.inflate(R.layout.fragment_navi, null);

		// 解析Bundle属性
		final Bundle paramBundle = getArguments();
		// Falls back to the field's default routeType of 4 when the key is missing.
		routeType = paramBundle.getInt("key_route_type", routeType);
		startPoi = paramBundle.getParcelable("key_navi_start");
		Parcelable[] ends = paramBundle.getParcelableArray("key_navi_ends");
		// Requires the ends array that newInstance stores: a missing key makes ends null, and the
		// length read throws. The array is copied because a Parcelable[] cannot be cast to Poi[].
		Poi[] endPois = new Poi[ends.length];
		for (int i = 0, len = ends.length; i < len; i++) {
			endPois[i] = (Poi) ends[i];
		}
		this.endPois = endPois;
		simulate = paramBundle.getBoolean("key_navi_simulate");
		
		// Callers of the handler-based methods rely on it existing, which it does only once this
		// view has been created.
		this.handler = new NaviMessageHandler(this);

		// 初始化导航内核
		settingsStore = new SettingsStore(getActivity());
		// The processor receives the static route, which may be null, together with the stored TMC
		// bar setting.
		naviProcessor = new NaviProcessor(getActivity(), new NaviEventListener(this), routeType, startPoi, endPois,
				simulate, naviRoute, settingsStore.getTmcBarStatus());
		naviProcessor.saveNavi();
		// Cleared after use so that a later fragment does not pick up this route.
		naviRoute = null;
		
		bitmapCache = new SparseArray<Bitmap>();
		turnImageResIds = ResourceUtils.getResourceIds(getActivity(), R.array.navi_route_turn_image);
		naviSettings = new NaviSettingsProvider(getActivity());
		// Keeps the screen on for the life of the window.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A screen setting of 0 locks the activity to portrait.
		if (naviSettings.getScreenSet() == 0) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Orientation and screen pixels are captured once; onConfigurationChanged updates only the
		// orientation afterwards.
		orientation = getResources().getConfiguration().orientation;
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		/* region 获取控件，初始化控件，绑定控件 */
		mapView = (RTMapView) contentView.findViewById(R.id.mapView);
		// MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause,
		// onSaveInstanceState and onDestroy in the overrides below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(new MapLoadedListener(this));
		mapTools = (MapTools) contentView.findViewById(R.id.mapTools);
		UiSettings uiSettings = aMap.getUiSettings();
		// Turns off the map's built-in zoom, location and compass controls.
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(false);
		uiSettings.setCompassEnabled(false);
		mapTools.bindMap(aMap);
		overlayManager.bindMapView(mapView);

		aMap.setOnMarkerClickListener(new MarkerClickHandler(this));
		aMap.setOnMapClickListener(new MapClickListener(this));
		overlayManager.addOverlay(trafficEventOverlay);
		Set messages = MessageService.getInstance(getActivity()).getMessages();
		trafficMarkerFactory.setItems(messages);
		aMap.setOnCameraChangeListener(new CameraChangeListener(this));

		mapView.setTouchListener(new MapTouchListener(this));
		
		// Renderers are added in the order route, camera (optional), location; onDestroy removes
		// each one.
		routeOverlay = new RouteOverlay(getActivity());
		overlayManager.addRenderer(routeOverlay);
		
		// The camera renderer exists only when the camera-point setting is on, which is why every
		// later use checks it for null.
		if (naviSettings.isCameraPoint()) {
			roadCameraRenderer = new RoadCameraRenderer(getActivity());
			overlayManager.addRenderer(roadCameraRenderer);
		}

		locationOverlay = new LocationOverlay(getActivity());
		locationOverlay.setFollowNearest(true);
		locationOverlay.enableArrow();
		overlayManager.addRenderer(locationOverlay);

		/* region 枚举资源 */
		menuItemWidth = (int) getActivity().getResources().getDimension(R.dimen.dp_menu_item_w);
		trafficBoardView = (NaviTrafficBoardView) contentView.findViewById(R.id.naviTrafficBoardView);
		roadTypeView = (NaviAdjustRoadTypeView) contentView.findViewById(R.id.naviAdjustRoadTypeView);
		tmcBarTipView = contentView.findViewById(R.id.naviHelpTipTmcBarImageView);
		quickenView = (NaviQuickenViewNew) contentView.findViewById(R.id.naviQuickenView);
		// The quicken view starts visible only in TMC navigation.
		quickenView.setVisibility(naviProcessor.isTmcNavi() ? View.VISIBLE : View.INVISIBLE);
		directionLayout = contentView.findViewById(R.id.lytNaviDirection);
		adjustRoadTagButton = (ImageButton) contentView.findViewById(R.id.btnAdjustRoadTag);
		currentRoadNameView = (TextView) contentView.findViewById(R.id.tvNaviCurrentRoadName);
		remainDistanceView = (TextView) contentView.findViewById(R.id.tvNaviRouteRemainDistance);
		remainDistanceView.getPaint().setFakeBoldText(true);
		satelliteNumView = (TextView) contentView.findViewById(R.id.naviSatelLiteNumTextView);
		nextRoadDistanceView = (TextView) contentView.findViewById(R.id.tvNaviNextRoadDistance);
		nextRoadNameView = (TextView) contentView.findViewById(R.id.tvNaviNextRoadName);
		nextRoadNameView.getPaint().setFakeBoldText(true);
		remainTimeView = (TextView) contentView.findViewById(R.id.tvNaviRouteRemainTime);
		remainTimeView.getPaint().setFakeBoldText(true);
		speedUnitView = (TextView) contentView.findViewById(R.id.naviSpeedUnitTextView);
		speedUnitView.getPaint().setFakeBoldText(true);
		speedView = (TextView) contentView.findViewById(R.id.naviSpeedTextView);
		speedView.getPaint().setFakeBoldText(true);
		menuButton = (ImageButton) contentView.findViewById(R.id.naviMenuImageButton);
		menuButton.setSelected(true);

		// 路况条
        tmcBarLayout = (ViewGroup) contentView.findViewById(R.id.naviTmcBarLayout);
        tmcBarView = (TMCBarNew) contentView.findViewById(R.id.naviTmcBarView);

        // Menu容器视图
        scrollLayout = (ViewGroup) contentView.findViewById(R.id.naviScrollLayout);
        // 剩余距离和时间
		remainButton = (ImageView) contentView.findViewById(R.id.naviMenuRemainButton);
		// 显示路线
		roadGuideButton = (ImageView) contentView.findViewById(R.id.naviMenuRoadGuideButton);
		// 退出导航
		exitButton = (ImageView) contentView.findViewById(R.id.naviMenuExitButton);
		// 方向图标
		directionPicture = (ImageView) contentView.findViewById(R.id.ivNaviDirectionPicture);
		trafficLaneInfo = (TrafficLaneInfo) contentView.findViewById(R.id.viewTrafficLaneInfo);
		
		// The menu strip starts pushed off the right edge by one item width; the margin animators
		// slide it back.
		int margin = -menuItemWidth;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
		params.rightMargin = margin;
		scrollLayout.setLayoutParams(params);

		remainTimeView.setOnClickListener(mapClickListener);
		
		mapTools.setListener(mapStateCallback);
		quickenView.setOnClickListener(toolbarClickListener);
		adjustRoadTagButton.setOnClickListener(toolbarClickListener);
		trafficBoardView.setOnClickListener(toolbarClickListener);
		roadTypeView.setListener(roadTypeListener);
		// 导航方向的点击
		directionLayout.setOnClickListener(mapClickListener);
		// 菜单项按钮的点击
		menuButton.setOnClickListener(mapClickListener);
		// 路况条的点击
		tmcBarLayout.setOnClickListener(mapClickListener);
		// 剩余距离/时间的菜单项监听
		remainButton.setOnClickListener(menuClickListener);
		// 显示道路引导的菜单项监听
		roadGuideButton.setOnClickListener(menuClickListener);
		// 退出导航的菜单项监听
		exitButton.setOnClickListener(menuClickListener);
		// Listens for the local traffic-event-changed broadcast; onDestroy unregisters the
		// receiver.
		trafficReceiver = new NaviBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("com.lordatec.trafficEventChanged");
		localBroadcastManager.registerReceiver(trafficReceiver, filter);
		this.taskQueue = new TaskQueue();
		this.taskQueue.setListener(new NaviStartCallback(this));
		// The location fix is queued only once the disclaimer has been accepted. Tasks run in this
		// order, and navigation starts when the queue is empty.
		if (settingsStore.isDisclaimerAccepted()) {
			taskQueue.enqueue(new LocationFixCallback(this));
		}
		// The GPS and network checks are queued every time, after the optional location fix.
		this.taskQueue.enqueue(new GpsCheckCallback(this));
		this.taskQueue.enqueue(new NetworkStateListener(this));
		// Starts the first task; NaviStartCallback is told when the queue has finished.
		this.taskQueue.startNext();

		return contentView;
	}
	
	private BroadcastReceiver trafficReceiver;
	
	@Override
	public void onDestroy() {
		// Clears all handler messages and posted runnables first, so none of them runs against the
		// views torn down below.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (tmcAnimator != null) {
			tmcAnimator.cancel();
		}
		if (routeFlashAnimator != null) {
			routeFlashAnimator.cancel();
		}
		// 取消所有TTS语音
		TTSProvider.getInstance(getActivity()).cancelSpeech();
		// 处理导航记录
		naviProcessor.dealNaviRecord();
		// 停止导航引擎
		naviProcessor.stopNavi();
		// 取消广播监听
		if (localBroadcastManager != null) {
			// Runs after speech has been cancelled, the record handled and the engine stopped.
			localBroadcastManager.unregisterReceiver(trafficReceiver);
		}

		// Every layer is removed and the custom renderer cleared before mapView.onDestroy.
		overlayManager.removeOverlay((MarkerLayer) trafficEventOverlay);
		overlayManager.removeRenderer(routeOverlay);
		if (roadCameraRenderer != null) {
			overlayManager.removeRenderer(roadCameraRenderer);
		}
		overlayManager.removeRenderer(locationOverlay);
		aMap.setCustomRenderer(null);
		// 销毁地图控件
		mapView.onDestroy();

		super.onDestroy();
		
		// 回收资源
		for (int i = bitmapCache.size()-1; i >=0 ; --i) {
			// Every cached bitmap is recycled and the cache set to null, so updateNaviInfo must
			// not run after this point.
			Bitmap bitmap = bitmapCache.valueAt(i);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
		bitmapCache = null;
		
		// The touch listener is the last reference to be dropped.
		mapView.setTouchListener(null);
	}

    @Override
	public void onPause() {
		super.onPause();
		// Forwards the pause to the map view after the fragment's own.
		mapView.onPause();
	}

	@Override
	public void onResume() {
        super.onResume();
        // Forwards the resume to the map view.
        mapView.onResume();
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save its state into the same Bundle that onCreateView later hands back
		// to mapView.onCreate.
		mapView.onSaveInstanceState(outState);
	}
}
