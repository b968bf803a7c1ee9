/*
 * Plans a route from a start POI to one or more end POIs, then compares two routes: tmcRoute and
 * bestRoute. handleEvent reads the POIs and startRoutePlan shows a loading dialog and hands a
 * NavigationRoute to the NavigationSession. The session reports back through the listener and
 * callback objects built from this fragment. refreshRoutePlan reads the static routes, so
 * setRoutePlans must run before it or before showRouteResult. Those methods fill each route's
 * distance, time and top-road panel, fit the map, give both routes to the overlay and keep the
 * saving figures in routeSummary. toggleSaveTimeText and the saving tiers read those figures.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.AppBootstrap;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.common.util.RouteSummaryBuilder;
import com.lordatec.flynavi.common.util.TextSender;
import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.WeiboShareActions;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.GuideStep;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.NavigationRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTGeoPoint;
import com.lordatec.flynavi.model.TrafficSummary;
import com.lordatec.flynavi.provider.NavigationCallback;
import com.lordatec.flynavi.provider.NavigationListener;
import com.lordatec.flynavi.provider.NavigationSession;
import com.lordatec.flynavi.provider.WeChatShare;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.overlay.TrafficRouteOverlay;
import com.lordatec.flynavi.view.widget.CNStyleSpan;
import com.lordatec.flynavi.view.widget.dialog.LoadingDialogHelper;

import java.math.BigDecimal;
import java.util.List;

public class RoutePlanFragment extends AbsHandleEventFragment {

	/**
	 * Static, so these are shared by every instance and outlive the fragment; setRoutePlans is the
	 * only writer shown.
	 */
	public static NaviRoute tmcRoute = null;
	public static NaviRoute bestRoute = null;
	
	View roadGuideButton;
	View roadAnalyzeButton;
	View naviButton;
	ImageButton shareButton;
	View backButton;
	View shareWeixinButton;
	View shareFriendButton;
	View shareWeiboButton;
	View shareSmsButton;
	ViewGroup share1Layout;
	ViewGroup share2Layout;
	ViewGroup refreshLayout;
	private ViewGroup errorLayout;
	ViewGroup tmcMsgLayout;
	ViewGroup bestMsgLayout;
	ViewGroup saveLayout;
	ScrollView messageScrollView;
	
	private TextView startText;
	private TextView endText;
	private TextView tmcDistanceText;
	private TextView bestTimeText;
	private TextView tmcTimeText;
	private TextView bestDistanceText;
	private TextView tmcRoad1Text;
	private TextView tmcRoad2Text;
	private TextView bestRoad1Text;
	private TextView bestRoad2Text;
	TextView saveTimeText;
	private TextView recommendText;
	private TextView errorMsgText;
	
	private ViewGroup tmcSelectedLayout;
	private ViewGroup bestSelectedLayout;
	
	RoutePlanHandler planHandler = null;
	NavigationSession routePlanProvider = null;
	private TrafficRouteOverlay routeOverlay = null;
	private LoadingDialogHelper loadingDialog = null;
	/**
	 * Defaults to true; handleEvent recomputes it from the "is_carefree" extra and uses it to show
	 * or hide the back button.
	 */
	boolean isNotCarefree = true;
	Poi startPoi;
	Poi[] endPois;
	
	boolean tmcSelected = true;
	private TrafficSummary tmcRouteStats;
	private TrafficSummary bestRouteStats;
	
	private View.OnClickListener clickListener = new RoutePlanClickListener(this);
	private DialogInterface.OnCancelListener cancelListener = new RoutePlanCancelListener(this);
	private NavigationCallback routeCallback = new RoutePlanReadyCallback(this);
	private NavigationListener routeStateListener = new RoutePlanResultCallback(this);
	
	/*
	 * 在节省分钟数与节省百分比之间切换显示
	 * */
	String toggleSaveTimeText(boolean scheduleNext) {
		// The tag starts as true (set in onCreateView), so the first call returns the percentage,
		// e.g. "25%", and the next returns the minutes, e.g. "12". The tag is unboxed, so it must
		// have been set before this runs.
		String text = ((Boolean) saveTimeText.getTag()) ? routeSummary[1] + "%" : String.valueOf(routeSummary[0]);
		saveTimeText.setTag(!((Boolean) saveTimeText.getTag()));
		if (scheduleNext) {
			// Posts message 1001 carrying false to planHandler after 3000 ms; the call itself
			// returns immediately.
			Message message = planHandler.obtainMessage();
			message.what = 1001;
			message.obj = false;
			planHandler.sendMessageDelayed(message, 3000L);
		}
		return text;
	}
	
	void scheduleMessage(int value) {
		// Posts message 1 carrying the given value to planHandler after a 2000 ms delay.
		Message message = planHandler.obtainMessage();
		message.what = 1;
		message.obj = value;
		planHandler.sendMessageDelayed(message, 2000L);
	}
	
	void sendText(String text) {
		TextSender.send(getActivity(), text);
	}
	
	void shareWithAppIcon(String first, String second) {
		// Shares a webpage item titled with the app name, using the launcher icon decoded fresh
		// from resources as its thumbnail.
		new WeChatShare(getActivity()).shareWebpage(getString(R.string.app_name), first, second,
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
	}
	
	void shareText(String text) {
		new WeChatShare(getActivity()).shareText(text);
	}
	
	void switchPage(String key) {
		WeiboShareActions.openWeiboShare((HomeActivity) getActivity(), this, key, false);
	}
	
	void startRoutePlan(Poi start, Poi[] endPois) {
		String message = getString(R.string.route_plan_loading);
		DialogInterface.OnCancelListener onCancelListener = cancelListener;
		// A new dialog is built on each call and kept in loadingDialog, so showError and
		// showRouteResult dismiss the latest one.
		loadingDialog = new LoadingDialogHelper(getActivity());
		loadingDialog.show(message, true, onCancelListener);
		loadingDialog.disableCancelOnTouchOutside();
		// planHandler is reset before the new route request is handed to the session.
		planHandler.reset();
		routePlanProvider.setRoute(new NavigationRoute(start, endPois));
	}
	
	public static void setRoutePlans(NaviRoute tmc, NaviRoute best) {
		tmcRoute = tmc;
		bestRoute = best;
	}
	
	/**
	 * Starts as zeros, so reading it before the first refreshRoutePlan yields 0 minutes and 0%.
	 */
	int[] routeSummary = new int[3];
	/*
	 * 对比TMC路线与能耗路线的用时，结果存入routeSummary
	 * routeSummary[0] 两条路线相差的分钟数
	 * routeSummary[1] 相差分钟数占较长路线用时的百分比
	 * routeSummary[2] TMC更快为1，TMC更慢为2，用时相同为0
	 * */
	public final void refreshRoutePlan(boolean isRefresh) {
		tmcRouteStats = RouteSummaryBuilder.summarizeRoute(tmcRoute, true, false);
		bestRouteStats = RouteSummaryBuilder.summarizeRoute(bestRoute, true, false);
		TrafficSummary ts = tmcRouteStats;
		TrafficSummary bs = bestRouteStats;
		// When TMC takes longer, the other route's time is overwritten with TMC time plus ratio.
		// This changes bestRouteStats, which is also what is displayed below.
		if (ts.getTotalTime() > bs.getTotalTime()) {
			int distanceDelta = Math.abs(ts.getTotalDistance() - bs.getTotalDistance());
			// Scales the other route's time by the relative distance gap. Example: TMC 3600 and
			// 50000, other route 3000 and 40000. The gap is 10000 and 10000/40000*3000 = 750, so
			// the other route's time becomes 4350. The result is truncated toward zero by the int
			// cast.
			int ratio = (int) ((double) distanceDelta / bs.getTotalDistance() * bs.getTotalTime());
			bs.setTotalTime(ts.getTotalTime() + ratio);
		}
		
		/* 
		 * TMC路线用时较长为负数
		 * 较短为正数
		 * */
		int[] routeSummary = new int[3];
		int diff = TimeUtils.toMinutes(bs.getTotalTime()) - TimeUtils.toMinutes(ts.getTotalTime());
		if (diff > 0) {
			/* 
			 * TMC route 比能耗路线节省时间
			 * */
			routeSummary[2] = 1;
		} else if (diff < 0) {
			/*
			 * TMC 路线比能耗路线用时更长
			 * */
			routeSummary[2] = 2;
		} else {
			/* 
			 * TMC 与能耗路线所需用时相同
			 * */
			routeSummary[2] = 0;
		}
		
		/*
		 * diff的绝对值作为节省时间routeSummary[0]
		 * */
		routeSummary[0] = Math.abs(diff);
		
		/*
		 * diff绝对值占时间长的路线的比例作为比较结果routeSummary[1]
		 * */
		double scale = ((double) routeSummary[0]) / (routeSummary[2] == 1 ? TimeUtils.toMinutes(bs.getTotalTime()) : TimeUtils.toMinutes(ts.getTotalTime()));
		// Rounds half-up to two decimals before the scale by 100, so 0.25 is stored as the integer
		// percentage 25.
		scale = new BigDecimal(scale).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		routeSummary[1] = (int) (scale * 100);
		
		RoutePlanFragment.this.routeSummary = routeSummary;
		
		updateRouteSummary(true, tmcRouteStats, tmcRoute);
		updateRouteSummary(false, bestRouteStats, bestRoute);
		
		/*
		 * 主动更新地图
		 * */
		if (tmcRoute != null) {
			MapOverlayManager overlaymanager = ((HomeActivity) getActivity()).getMapOverlay();
			List<RTGeoPoint> geoPoints = tmcRoute.getShapePoints((int) overlaymanager.getMinZoom());
			// This passes only when geoPoints is non-null and holds at least two points, so a
			// single-point shape never changes the map.
			if((geoPoints == null || geoPoints.isEmpty() ? Boolean.FALSE : Boolean.TRUE) && geoPoints != null && geoPoints.size() > 1){
				// Indices 0 and 2 of the bounds are used as latitudes and 1 and 3 as longitudes.
				// The map is fitted to that box, then centred on its midpoint.
				double[] bounds = GeoUtils.getBounds(geoPoints);
				overlaymanager.zoomToBounds(bounds[2], bounds[0], bounds[3], bounds[1]);
				double topRightLat = (bounds[0] + bounds[2]) / 2;
				double topRightLon = (bounds[1] + bounds[3]) / 2;
				overlaymanager.postCenter(new RTGeoPoint(topRightLat, topRightLon));
			}
		}
		
		// The overlay is given both routes on every refresh, even when tmcRoute is null.
		routeOverlay.setRoutes(tmcRoute, bestRoute);
		
		// Only the refresh path updates the save/recommend views here; it shows the minute count
		// without the animation that showRouteResult adds.
		if(isRefresh){
			/* 
			 * 完成计算之后更新界面
			 * */
			if(routeSummary[2] == 1){
				saveLayout.setVisibility(View.VISIBLE);
				recommendText.setVisibility(View.GONE);
				saveTimeText.setText(String.valueOf(RoutePlanFragment.this.routeSummary[0]));
			} else {
				recommendText.setVisibility(View.VISIBLE);
				saveLayout.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * msg is a string resource id, used both for the error text and for the toast.
     */
    public final void showError(int msg) {
		// The dialog is dismissed before the error layout replaces the scroll view of results.
		if (loadingDialog != null) {
    		loadingDialog.dismiss();
		}
		messageScrollView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		errorMsgText.setText(msg);
		
		ToastUtil.show(getActivity(), msg);
	}
    
    public final void showRouteResult() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		messageScrollView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// Passing false recomputes and redraws without touching the save views, which are set
		// below; the tier is read from this computation.
		refreshRoutePlan(false);
		int savedTime = routeSummary[0];
		int diffPercent = routeSummary[1];
		if (routeSummary[2] == 1) {
			
			// Tiers are tried top down and the first match wins. Example: 8 minutes but 20% picks
			// the medium tier through the percentage test. 3 minutes and 6% falls to the little
			// tier.
			if (savedTime >= 15 || diffPercent >= 25) {
				/*
				 * 节省十五分钟以上或差百分之二十五以上
				 * */
				AppBootstrap.notifyLargeSaving(getActivity());
			} else if ((savedTime >= 10 && savedTime < 15) 
						|| (diffPercent >= 15 && diffPercent < 25)) {
				/*
				 * 节省十到十五分钟或差百分之十五到百分之二十五
				 * */
				AppBootstrap.notifyMediumSaving(getActivity());
			} else if ((savedTime >= 5 && savedTime < 10) 
						|| (diffPercent >= 10 && diffPercent < 15)) {
				/*
				 * 节省五到十分钟或差百分之十到百分之十五
				 * */
				AppBootstrap.notifySmallSaving(getActivity());
			} else if ((savedTime >= 0 && savedTime < 5) 
					|| (diffPercent >= 0 && diffPercent < 10)) {
				/*
				 * 节省0到五分钟或差百分之零到百分之十
				 * */
				AppBootstrap.notifyLittleSaving(getActivity());
			}
		} else {
			// When TMC is not faster (slower or equal), only the little-saving notification is
			// used.
			AppBootstrap.notifyLittleSaving(getActivity());
		}
		// Repeats the save/recommend choice that refreshRoutePlan skips when given false, and adds
		// the animation on the minute text.
		if (routeSummary[2] == 1) {
			saveLayout.setVisibility(View.VISIBLE);
			recommendText.setVisibility(View.GONE);
			saveTimeText.setText(String.valueOf(routeSummary[0]));
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.route_plan_spare);
			animation.setAnimationListener(new RoutePlanAnimationListener(this));
			saveTimeText.startAnimation(animation);
		} else {
			recommendText.setVisibility(View.VISIBLE);
			saveLayout.setVisibility(View.GONE);
		}
		// Each new result resets the selection to the TMC panel and overlay mode 4.
		setTmcSelected(true);
	}
	
	/**
	 * Fills the TMC panel when isTmc is true, otherwise the other route's panel. The parameter
	 * routeSummary is the TrafficSummary and shadows the int[] field of the same name.
	 */
	private void updateRouteSummary(boolean isTmc, TrafficSummary routeSummary, NaviRoute route) {
		TextView distanceText;
		TextView timeText;
		TextView road1Text;
		TextView road2Text;
		if (isTmc) {
			distanceText = tmcDistanceText;
			timeText = tmcTimeText;
			road1Text = tmcRoad1Text;
			road2Text = tmcRoad2Text;
		} else {
			distanceText = bestDistanceText;
			timeText = bestTimeText;
			road1Text = bestRoad1Text;
			road2Text = bestRoad2Text;
		}
		int distance = routeSummary.getTotalDistance();
		stop : {
			int keywordStart = 0;
			String distStr;
			String unit;
			// Whole metres from 1000 up are shown in km, rounded half-up to one decimal, with a
			// trailing ".0" dropped. Example: 12345 becomes "12.3" km and 12000 becomes "12" km.
			// Below 1000 the raw metres are shown.
			if (distance >= 1000) {
				double km = new BigDecimal((double) distance / 1000)
						.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				distStr = String.valueOf(km);
				if (distStr.endsWith(".0")) {
					int pos = distStr.indexOf(".0");
					distStr = distStr.substring(0, pos);
				}
				unit = getString(R.string.unit_km);
			} else {
				distStr = String.valueOf(distance);
				unit = getString(R.string.unit_m);
			}
			// Only the number part gets the style, size and dark colour spans; the unit text after
			// it keeps the TextView's own look. AbsoluteSizeSpan(24) is in pixels.
			SpannableStringBuilder builder = new SpannableStringBuilder(distStr
					+ unit); 
			int keywordEnd = keywordStart + distStr.length();
			builder.setSpan(new CNStyleSpan(), keywordStart, keywordEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new AbsoluteSizeSpan(24), keywordStart, keywordEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(this.getResources()
					.getColor(R.color.black_level_dark)), keywordStart,
					keywordEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			distanceText.setText(builder);
		}
		
		long time = routeSummary.getTotalTime();
		stop : {
			int begin = 0;
			// Zero hour or minute parts are left out. Example: 1 h 5 min gives hours then minutes,
			// 0 h 40 min gives only minutes, and 0 h 0 min leaves the text empty.
			int[] hourMinute = TimeUtils.splitHoursMinutes(time);
			int hour = hourMinute[0];
			int minute = hourMinute[1];
			String hourStr = "";
			if (hour == 0) {
				hourStr = "";
			} else {
				hourStr = String.valueOf(hour);
			}
			String minuteStr = "";
			if (minute == 0) {
				minuteStr = "";
			} else {
				minuteStr = String.valueOf(minute);
			}
			String hourUnit = "";
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(hourStr)) {
				hourUnit = getString(R.string.unit_hours);
				sb.append(hourStr).append(hourUnit);
			}
			if (!TextUtils.isEmpty(minuteStr)) {
				String minuteUnit = getString(R.string.unit_minute);
				sb.append(minuteStr).append(minuteUnit);
			}
			String text = sb.toString();
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			int rs;
			int re;
			if (!TextUtils.isEmpty(hourStr)) {
				rs = begin;
				re = begin + hourStr.length();
				builder.setSpan(new CNStyleSpan(), rs, re,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new AbsoluteSizeSpan(24), rs, re,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(this.getResources()
						.getColor(R.color.black_level_dark)), rs, re,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				begin = re;
			} 
			if (!TextUtils.isEmpty(minuteStr)) {
				// The minute digits start after the hour digits plus the hour unit. With no hour
				// part, both begin and hourUnit are empty, so the digits start at 0.
				rs = begin + hourUnit.length();
				re = rs + minuteStr.length();
				builder.setSpan(new CNStyleSpan(), rs, re,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new AbsoluteSizeSpan(24), rs, re,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(new ForegroundColorSpan(this.getResources()
						.getColor(R.color.black_level_dark)), rs, re,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} 
			timeText.setText(builder);
		}
		// Index 0 is the longest step's road name and index 1 the second longest; missing entries
		// are empty strings.
		String[] summary = pickTopRoadNames(route.getGuideSteps());
		road1Text.setText(summary[0]);
		road2Text.setText(summary[1]);
	}
	
	/**
	 * Keeps the two steps with the greatest distance in one pass, longest first. Example:
	 * distances 300, 500, 400, 800 end with the 800 step first and the 500 step second.
	 * Comparisons are strict, so a later step with an equal distance does not displace an earlier
	 * one.
	 */
	private static String[] pickTopRoadNames(List<GuideStep> steps) {
		String[] candidateTopRoadNames;
		int size = steps.size();
		if (size == 0) {
			candidateTopRoadNames = new String[] { "", "" };
		} else if (size == 1) {
			candidateTopRoadNames = new String[] {
					steps.get(0).getRoadName(), "" };
		} else {
			String name1 = "";
			String name2 = "";
			int distance1 = 0;
			int distance2 = 0;
			for (int i = 0; i < size; i++) {
				if (i == 0) {
					distance1 = steps.get(i).getDistance();
					name1 = steps.get(i).getRoadName();
				} else if (i == 1) {
					distance2 = steps.get(i).getDistance();
					name2 = steps.get(i).getRoadName();
					
					/**
					 * 交换name和distance，让较大者在前面
					 * **/
					if (distance2 > distance1) {
						String tempName = name1;
						name1 = name2;
						name2 = tempName;
						
						int tempDist = distance1;
						distance1 = distance2;
						distance2 = tempDist;
					}
				} else {
					int curDistance = steps.get(i).getDistance();
					if (curDistance > distance2) {
						// A new longest step pushes the previous longest into second place;
						// otherwise it only replaces the second.
						if (curDistance > distance1) {
							String tempName = steps.get(i).getRoadName();
							int tempDist = distance1;
							
							distance2 = tempDist;
							distance1 = curDistance;
							name2 = name1;
							name1 = tempName;
						} else {
							distance2 = curDistance;
							name2 = steps.get(i).getRoadName();
						}
					}
				}
			}
			candidateTopRoadNames = new String[] { name1, name2 };
		}
		return candidateTopRoadNames;
	}

	
	/**
	 * TMC selection pairs overlay mode 4 with the TMC highlight layout; otherwise mode 0 pairs
	 * with the other route's layout. The mode is set both before and after the visibility change.
	 */
	void setTmcSelected(boolean tmcSelected) {
		this.tmcSelected = tmcSelected;
		if (tmcSelected) {
			routeOverlay.setMode(4);
			tmcSelectedLayout.setVisibility(View.VISIBLE);
			bestSelectedLayout.setVisibility(View.GONE);
			routeOverlay.setMode(4);
		} else {
			routeOverlay.setMode(0);
			tmcSelectedLayout.setVisibility(View.GONE);
			bestSelectedLayout.setVisibility(View.VISIBLE);
			routeOverlay.setMode(0);
		}
	}
	
	@Override
	public final void handleEvent(ActionEvent event) {
		String action = event.getAction();
		// Both actions are handled alike; the carefree case differs only through the "is_carefree"
		// extra in the bundle.
		if ("action.route.plan".equals(action) || "action.route.plan.carefree".equals(action)) {
			Bundle data = event.getExtras();
			startPoi = data.getParcelable("poi_start");
			Parcelable[] parcelableArray = data.getParcelableArray("poi_ends");
			Poi[] tmpEndPois = null;
			if (parcelableArray != null) {
				tmpEndPois = new Poi[parcelableArray.length];
				for (int i = 0; i < tmpEndPois.length; i++) {
					tmpEndPois[i] = (Poi) parcelableArray[i];
				}
			}
			endPois = tmpEndPois;
			// getBoolean returns false when the key is absent, so the back button is visible by
			// default.
			isNotCarefree = !data.getBoolean("is_carefree");
			startRoutePlan(startPoi, endPois);
			startText.setText(startPoi.getTitle());
			// The destination label shows the last end POI, so with several ends only the final
			// stop is named.
			endText.setText(endPois[endPois.length - 1].getTitle());
			backButton.setVisibility(isNotCarefree ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler, session and overlay are created here, before any event can call
		// startRoutePlan. The activity must be a HomeActivity for the casts to hold.
		planHandler = new RoutePlanHandler(this);
		routePlanProvider = new NavigationSession(getActivity());
		// The same listener and finish callback stay registered for the fragment's life; onDestroy
		// stops the session.
		routePlanProvider.setListener(routeStateListener);
		routePlanProvider.setFinishCallback(routeCallback);
		routeOverlay = ((HomeActivity) getActivity()).getMapOverlay().getDetailAdapter();
		((HomeActivity) getActivity()).getMapOverlay().reset();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout params from XML are not applied
		// against the container.
		View layout = inflater.inflate(R.layout.layout_route_plan,
				null);
		startText = (TextView) layout.findViewById(R.id.tvRPStart);
		endText = (TextView) layout.findViewById(R.id.tvRPEnd);
		roadGuideButton = layout.findViewById(R.id.ibRPRoadGuide);
		roadAnalyzeButton = layout.findViewById(R.id.ibRPRoadAnalyze);
		naviButton = layout.findViewById(R.id.ibRPNavi);
		shareButton = (ImageButton) layout.findViewById(R.id.ibRPShare);
		backButton = layout.findViewById(R.id.ibRPBack);

		tmcDistanceText = (TextView) layout.findViewById(R.id.tvRPTmcDistance);
		tmcTimeText = (TextView) layout.findViewById(R.id.tvRPTmcTime);
		tmcRoad1Text = (TextView) layout.findViewById(R.id.tvRPTmcRoad1);
		tmcRoad2Text = (TextView) layout.findViewById(R.id.tvRPTmcRoad2);

		bestDistanceText = (TextView) layout.findViewById(R.id.tvRPBestDistance);
		bestTimeText = (TextView) layout.findViewById(R.id.tvRPBestTime);
		bestRoad1Text = (TextView) layout.findViewById(R.id.tvRPBestRoad1);
		bestRoad2Text = (TextView) layout.findViewById(R.id.tvRPBestRoad2);

		saveLayout = (ViewGroup) layout.findViewById(R.id.lytRPSave);
		saveTimeText = (TextView) layout.findViewById(R.id.tvRPSaveTime);
		// toggleSaveTimeText unboxes this tag, so it must hold a Boolean before any toggle runs.
		saveTimeText.setTag(true);
		recommendText = (TextView) layout.findViewById(R.id.tvRPRecommend);
		
		tmcSelectedLayout = (ViewGroup) layout.findViewById(R.id.lytRPTmcSelected);
		bestSelectedLayout = (ViewGroup) layout.findViewById(R.id.lytRPBestSelected);
		
		messageScrollView = (ScrollView) layout.findViewById(R.id.svRPMsg);
		tmcMsgLayout = (ViewGroup) layout.findViewById(R.id.lytRPTmcMsg);
		bestMsgLayout = (ViewGroup) layout.findViewById(R.id.lytRPBestMsg);
		
		shareWeixinButton = layout.findViewById(R.id.ibRPShareWeixin);
		shareFriendButton = layout.findViewById(R.id.ibRPShareFriend);
		shareWeiboButton = layout.findViewById(R.id.ibRPShareWeibo);
		shareSmsButton = layout.findViewById(R.id.ibRPShareSms);
		
		share1Layout = (ViewGroup) layout.findViewById(R.id.lytRPShare1);
		share2Layout = (ViewGroup) layout.findViewById(R.id.lytRPShare2);
		
		errorMsgText = (TextView) layout.findViewById(R.id.tvRPErrorMsg);
		refreshLayout = (ViewGroup) layout.findViewById(R.id.lytRPRefresh);
		errorLayout = (ViewGroup) layout.findViewById(R.id.lytRPError);

		// Every clickable view shares one listener object.
		roadGuideButton.setOnClickListener(clickListener);
		roadAnalyzeButton.setOnClickListener(clickListener);
		naviButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		
		tmcMsgLayout.setOnClickListener(clickListener);
		bestMsgLayout.setOnClickListener(clickListener);
		
		shareWeixinButton.setOnClickListener(clickListener);
		shareFriendButton.setOnClickListener(clickListener);
		shareWeiboButton.setOnClickListener(clickListener);
		shareSmsButton.setOnClickListener(clickListener);
		
		saveLayout.setOnClickListener(clickListener);
		refreshLayout.setOnClickListener(clickListener);

		return layout;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// messages still queued for this page are dropped with it
		planHandler.removeCallbacksAndMessages(null);
		// The routes drawn by this page are cleared from the shared map overlay.
		if (routeOverlay != null) {
			routeOverlay.setRoutes(null, null);
		}
		if (routePlanProvider != null) {
			routePlanProvider.stop();
		}
	}
	
}
