/*
 * Named reads and writes over PreferenceHelper for one-time guides and tips, licence and
 * disclaimer state, cached location and city, user ids, channel and statistics switches. Several
 * flags append DeviceInfo's version name to their key, so their state is kept per app version and
 * starts over after an upgrade. The version-scoped tip reads and isLicenseNeeded default to true
 * and their mark methods store false; the carefree guide works the other way round.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.storage.PreferenceHelper;
import com.lordatec.flynavi.common.util.DeviceInfo;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.model.RTLocation;

import java.util.Date;

/**
 * 设置里面的东西
 */
public final class SettingsStore {
	/**
	 * 设置存储类
	 */
	private PreferenceHelper prefs = null;

	/**
	 * 存储类key常量
	 */
	/** 第一次运行app */
	private final String firstRunKey = "first_run";
	/** 许可协议 */
	private final String firstRunLicenceKey = "first_run_lience";
	/**
	 * isLicenseNeeded also appends the version name, so each app version asks again.
	 */
	private final String licenceKey = firstRunLicenceKey + "_1_2_0_2";
	/** idle模式 */
	private final String idleGuideKey = "setting_idle_guide";
	/** 线路规划 */
	private final String routePlanGuideKey = "setting_route_plan_guide";
	/** poi */
	private final String poiSearchKey = "setting_poi_search";
	/** 无忧 */
	private final String carefreeKey = "first_run_carefree";

	/** 好友全 */
	private final String friendAllKey = "first_friend_all";

	/** 免责声明 */
	private final String disclaimerKey = "first_run_disclaimer";
	/** 导航界面引导 */
	@Deprecated private final String naviGuideTmcKey = "first_navi_guide_tmc";
	/** 实景图list界面的提示 */
	private final String realPhotoListKey = "first_real_photo_list_2_0_2";
	/** 互动 */
	private final String interactiveKey = "first_run_interactive_2_0_2";
	/** 存储当前登陆的用户 */
	private final String loginUserKey = "login_user";
	/** 超出路况服务范围的提示 */
	private final String outOfTmcMessageKey = "out_of_tmc_service_message";
	/** 图表视图使用提示 */
	private final String chartViewTipKey = "chart_view_use_tip";
	/** 路况IdleModel引导 */
	@Deprecated private final String idleTmcTipsKey = "first_idle_tmc_tips";
	/** 地图中心点经纬度 */
	private final String mapCenterKey = "map_center_geo";
	/** 地图的缩放等级 */
	private final String mapLevelKey = "map_level";
	/** 升级时间 */
	private final String upgradeTimeDialogKey = "show_upgrade_time_dialog";
	/** 渠道 */
	private final String channelIdKey = "channel_id";
	/** 用户行为统计 */
	private final String statUserBehaviorKey = "stat_user_behavior";
	/** 支付app统计 */
	private final String statPaymentAppKey = "stat_payment_app";
	/** 激活统计 */
	private final String statActivateKey = "stat_activate";
	/** poi类型版本 */
	private final String poiTypeVersionKey = "lordatec_poi_type_version";
	/** 最近的位置 */
	private final String lastLocationKey = "last_location";
	/** 导航中是否点击过位置 */
	@Deprecated private final String naviTappedLocationKey = "navi_is_tapped_location";
	/** 本地的城市缓存 */
	@Deprecated private final String localCityCacheKey = "lordatec_local_city_cache";
	/** 最近所在的城市 */
	private final String lastCityKey = "last_city";
	/** 服务器上的用户id */
	private final String rtUidKey = "rt_uid";
	/** 登录时服务器返回的用户附加信息 */
	private final String userExtraKey = "user_extra";
	/** 从push获取的城码 */
	private final String lastPushCityCodeKey = "last_push_city_code";
	/** 上下文 */
	private Context context = null;
	/** 导航界面路况条提示 */
	private final String naviTmcBarTipKey = "navi_show_tmc_bar_tip";
	/** 导航界面快捷工具条提示 */
	private final String naviQuickenTipKey = "navi_show_quicken_tip";
	/** 导航界面屏幕提示 */
	private final String naviScreenTipKey = "navi_show_screen_tip";
	/** 飞享界面说明提示 */
	private final String flyShareTipKey = "fly_share_tip";
	/** 收藏功能引导 */
	private final String favorTipKey = "favor_tip";
	/** 路况指数引导 */
	private final String mainGuideTrafficKey = "main_guide_traffic_indices";
	/** 开启push引导 */
	private final String mainGuidePushKey = "main_guide_push";
	/** 增添无忧功能引导 */
	private final String mainGuideCarefreeKey = "main_guide_add_carefree";
	/** CarsOne 引导 */
	private final String mainGuideCarsoneKey = "main_guide_carsone";
	/** 导航路况面板状态 */
	private final String naviTmcBarStatusKey = "navi_tmc_bar_status";
	/** 导航车头朝上状态 */
	private final String naviCarUpStatusKey = "navi_car_up_status";

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 */
	public SettingsStore(Context context) {
		// Keeps the application context; version-scoped keys and the channel default are computed
		// from it on each call.
		this.context = context.getApplicationContext();
		this.prefs = new PreferenceHelper(this.context);
	}

	public void saveChannelId(int channelId) {
		prefs.setInt(channelIdKey, channelId);
	}

	public void saveLastLocation(RTLocation rtLocation) {
		// Fields are joined with '-' as latitude, longitude, error, type; getLastLocation splits
		// on '-' and relies on this order.
		StringBuffer body = new StringBuffer();
		body.append(rtLocation.getLatitude() + "-");
		body.append(rtLocation.getLongitude() + "-");
		body.append(rtLocation.getError() + "-");
		body.append(rtLocation.getLocationType());
		prefs.setString(lastLocationKey, body.toString());
	}

	public void saveLocalCityCache(String localCity) {
		prefs.setString(localCityCacheKey, localCity);
	}

	public void setDisclaimerAccepted(boolean licenceTag) {
		prefs.setBoolean(disclaimerKey, licenceTag);
	}

	public boolean isLicenseNeeded() {
		return prefs.getBoolean(licenceKey + DeviceInfo.getVersionName(context), true);
	}

	public void markLicenceAccepted() {
		// Stores false under the current version's key only; entries for other versions are left
		// as they were.
		prefs.setBoolean(licenceKey + DeviceInfo.getVersionName(context), false);
	}

	public void saveTmcBarStatus(int tmcStatus) {
		prefs.setInt(naviTmcBarStatusKey, tmcStatus);
	}

	public void saveLastPushCityCode(String cityCode) {
		prefs.setString(lastPushCityCodeKey, cityCode);
	}

	public void setStatUserBehavior(boolean cityId) {
		prefs.setBoolean(statUserBehaviorKey, cityId);
	}

	public void setOfflineMapCrossExpired(boolean statActivate) {
		// This key is a literal rather than a field; isOfflineMapCrossExpired reads it with a
		// default of true.
		prefs.setBoolean("offline_map_cross_expired_set",
				statActivate);
	}

	public boolean isFirstRun() {
		// True until markNotFirstRun stores false.
		return prefs.getBoolean(firstRunKey, true);
	}

	public void markNotFirstRun() {
		prefs.setBoolean(firstRunKey, false);
	}

	public void setNaviCarUpStatus(boolean status) {
		prefs.setBoolean(naviCarUpStatusKey, status);
	}

	public boolean isDisclaimerAccepted() {
		// Defaults to true, so the disclaimer counts as accepted until
		// setDisclaimerAccepted(false) is stored.
		return prefs.getBoolean(disclaimerKey, true);
	}

	public boolean isUpgradeDialogShownToday() {
		// Reading also stores today's yyyyMMdd value, so the first call of a day returns false and
		// later calls that day return true; with no saved value the result is false.
		String currentDateTime = TimeUtils.formatDate(new Date(), "yyyyMMdd");
		String lastTime = prefs.getString(upgradeTimeDialogKey, null);
		prefs.setString(upgradeTimeDialogKey, currentDateTime);
		return currentDateTime.equals(lastTime);
	}

	public int getChannelId() {
		// Falls back to RTApplication's channel id when saveChannelId has not stored one.
		return prefs.getInt(channelIdKey, RTApplication.getChannelId(context));
	}

	public boolean isOfflineMapCrossExpired() {
		return prefs.getBoolean("offline_map_cross_expired_set",
				true);
	}

	public RTLocation getLastLocation() {
		// Only a value that splits into exactly four parts is parsed; a missing key or any other
		// shape yields null. Example: "39.9-116.4-30-1" gives latitude 39.9, longitude 116.4,
		// error 30, type 1. The error and type parts must parse as integers, or Integer.valueOf
		// throws.
		String locationStrings = prefs.getString(lastLocationKey, null);
		RTLocation location = null;
		if (locationStrings != null) {
			String[] strings = locationStrings.split("-");
			if (strings != null && strings.length == 4) {
				double latitude = Double.valueOf(strings[0]);
				double longitude = Double.valueOf(strings[1]);
				int error = Integer.valueOf(strings[2]);
				int locationType = Integer.valueOf(strings[3]);
				// RTLocation is built with longitude first.
				location = new RTLocation(longitude, latitude);
				location.setError(error);
				location.setLocationType(locationType);
			}
		}
		return location;
	}

	public String getLocalCityCache() {
		// Returns an empty string, not null, when no city was cached.
		return prefs.getString(localCityCacheKey, "");
	}

	public boolean isChartViewTipShown() {
		// Per-version key: after an upgrade this is true again until markChartViewTipShown runs
		// for the new version. The TMC bar and quicken tips below follow the same pattern.
		return prefs.getBoolean(chartViewTipKey + DeviceInfo.getVersionName(context),
				true);
	}

	public void markChartViewTipShown() {
		prefs.setBoolean(chartViewTipKey + DeviceInfo.getVersionName(context), false);
	}

	public boolean isTmcBarTipShown() {
		return prefs.getBoolean(naviTmcBarTipKey + DeviceInfo.getVersionName(context),
				true);
	}

	public boolean isQuickenTipShown() {
		return prefs.getBoolean(naviQuickenTipKey + DeviceInfo.getVersionName(context),
				true);
	}

	public void markQuickenTipShown() {
		prefs.setBoolean(naviQuickenTipKey + DeviceInfo.getVersionName(context), false);
	}

	public void markTmcBarTipShown() {
		prefs.setBoolean(naviTmcBarTipKey + DeviceInfo.getVersionName(context), false);
	}

	public void markFlyShareTipShown() {
		// Non-versioned key, so once stored this stays false across upgrades.
		prefs.setBoolean(flyShareTipKey, false);
	}

	public void markFavorTipShown() {
		prefs.setBoolean(favorTipKey, false);
	}

	public void setRtUid(Integer rtUid) {
		prefs.setInt(rtUidKey, rtUid);
	}

	public void setUserExtra(String userExtra) {
		prefs.setString(userExtraKey, userExtra);
	}

	public String getLastCity() {
		// Empty string, not null, until setLastCity stores a city.
		return prefs.getString(lastCityKey, "");
	}

	public void setLastCity(String city) {
		prefs.setString(lastCityKey, city);
	}

	public String getLastPushCityCode() {
		// Unlike the other reads, no default is passed; the result when nothing is stored depends
		// on PreferenceHelper's one-argument getString.
		return prefs.getString(lastPushCityCodeKey);
	}

	public void markCarefreeGuideShown() {
		// Stores true, the reverse of the other tips; isCarefreeGuideShown defaults to false under
		// the same version-scoped key.
		prefs.setBoolean(mainGuideCarefreeKey + DeviceInfo.getVersionName(context), true);
	}

	public boolean isCarefreeGuideShown() {
		return prefs.getBoolean(mainGuideCarefreeKey + DeviceInfo.getVersionName(context),
				false);
	}

	public int getTmcBarStatus() {
		// Reads the key written by saveTmcBarStatus.
		return prefs.getInt(naviTmcBarStatusKey, 4000);
	}

	public boolean isNaviCarUpEnabled() {
		// True until setNaviCarUpStatus(false) is stored.
		return prefs.getBoolean(naviCarUpStatusKey, true);
	}
}
