/*
 * Coordinates one navigation session. startNavi waits for usable GPS through CheckConditionTask,
 * then either starts the engine on the given route or requests one on a separate thread. Engine
 * callbacks arrive through OnNaviListenerImpl: they update lastNaviInfo, drive the camera, speed
 * and congestion voice prompts, and forward display state to mNaviListener. The current route
 * lives in the static staticRouteInfo, and whether it is null decides between building a new route
 * and an engine reroute. stopNavi saves the route, releases the engine and removes every listener.
 */
package com.lordatec.flynavi.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.AppConfig;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.config.BuildMode;
import com.lordatec.flynavi.common.util.AppBootstrap;
import com.lordatec.flynavi.common.util.ContinuousSegment;
import com.lordatec.flynavi.common.util.DeviceInfo;
import com.lordatec.flynavi.common.util.DistanceFormatter;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.MathUtil;
import com.lordatec.flynavi.common.util.NaviDirectories;
import com.lordatec.flynavi.common.util.RouteEncoder;
import com.lordatec.flynavi.common.util.RouteSegment;
import com.lordatec.flynavi.common.util.RouteSummaryBuilder;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.GpsPoint;
import com.lordatec.flynavi.model.GuideStep;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RoutePoint;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.model.ShapePoint;
import com.lordatec.flynavi.model.TrafficSummary;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.GpsListener;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.NaviProvider;
import com.lordatec.flynavi.provider.NaviSettingsProvider;
import com.lordatec.flynavi.provider.NavigationSession;
import com.lordatec.flynavi.provider.ReverseGeocoder;
import com.lordatec.flynavi.provider.RoadType;
import com.lordatec.flynavi.provider.RoadTypeMatcher;
import com.lordatec.flynavi.provider.RouteHistoryProvider;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.TTSProvider;
import com.lordatec.flynavi.provider.TripRecordProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class NaviProcessor {

    // 导航逻辑业务控制类

    static final int GPS_COUNT = AppConfig.buildMode == BuildMode.RELEASE ? 0 : 3;

    /**
     * Three seconds, the same floor that requestRouteSuccess applies when holding back a route
     * result after requestTime.
     */
    private static final int MIN_REQUEST_TIME = 3 * 1000;

    /**
     * Minimum gap in ms between two speeding prompts in checkCameraAndSpeed.
     */
    private static final int SPEED_WARNING_PERIOD = 60 * 1000;

    private static final int MAX_REQUEST_ROUTE_ERROR_TIME = 3;
    /**
     * Set when the engine reports congestion through onRouteCongestionFromTbt; cleared by a
     * successful request or by a deviation reroute.
     */
    public boolean isRequestRouteForQuickenFromTbt;
    //基础数据
    Context mContext;
    /**
     * Latest statistics from the engine; null before the first update and after routeDestroy, and
     * readers then fall back to staticRouteInfo. Its toll-count field is read as the remaining
     * distance and its camera-count field as the remaining time.
     */
    RouteStatistics lastNaviInfo;
    /**
     * Counts route request failures since the last success or reported failure; requestRouteFailed
     * retries silently while it is at most 3.
     */
    int errorCount;
    /**
     * Holds the waypoints followed by the final destination in the last slot; getEnd, isArriveEnd
     * and isHasMid all assume at least one element.
     */
    Poi[] mEndPOIs;
    //platform
    LocationManager mLocationManager;
    Handler mUiHandler;
    NaviSettingsProvider mSettingProvider;
    NavigationSession mRequestRouteProvider;
    private RoadTypeMatcher mRoadConfigProvider;
    /**
     * True once guidance runs on the current route. When set, onRequestRouteSuccess compares the
     * new route with the old one; when clear, it starts guidance.
     */
    boolean isStartNavi;
    /**
     * True from issuing a request until onRequestRouteSuccess or the final reported failure. While
     * it is set, engine TMC updates skip the congestion check, modify jobs are refused and
     * getValidNaviInfo returns null.
     */
    boolean isRequstRoute;
    /**
     * Set the first time onInNavi is sent and cleared by stopNavi; it gates isInNavi,
     * dealNaviRecord and the new-city reroute.
     */
    private boolean isNotifyBeginEvent;
    /**
     * True for TMC-driven requests; reported through onRequestRouteFinish and reset after a
     * success or a deviation.
     */
    boolean isRequestRouteForQuicken;
    boolean isSimulate;
    /**
     * Wall-clock ms of the latest request, used to hold back early results and to age the new
     * route in calculateSaveTime.
     */
    long requestTime;
    /**
     * Remaining seconds of the route the engine destroyed last, kept by routeDestroy as the
     * baseline for the time a reroute saves.
     */
    int lastRouteRemainTime;
    Poi mStartPOI;
    NaviProcessor$NaviListener mNaviListener;
    /**
     * Index into mEndPOIs of the last reached POI, or -1 when none; isArriveEnd compares it with
     * the last index.
     */
    int arrivedPOIIndex;
    /**
     * The current route, static so that getNaviRoute can read it without an instance. Each
     * constructor and stopNavi overwrite it, so a newer instance replaces what an older one set.
     */
    static NaviRoute staticRouteInfo = null;
    private long startNaviTime;
    /**
     * Metres of road ahead shown in the TMC bar; it starts from the constructor's traffic argument
     * and is cycled by requestNextTmcBarViewScope.
     */
    private int mTmcBarViewScope;
    private NaviProvider mNaviProvider;
    private RouteHistoryProvider mNaviRestoreProvider;
    private RouteShareProvider mRTResourceProvider;
    /**
     * Seconds saved by reroutes; appendSaveTime adds only positive gains, and resetNaviContext
     * sets it back to 0.
     */
    private long saveTime;
    private RouteSummaryBuilder mTmcAnalyzer;
    private Thread requestThread;
    //广播监听
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mGPSBroadcastReceiver;
    private BroadcastReceiver mNetBroadcastReceiver;
    private static final String TAG_START_NAVI_STR = "开始导航";
    /**
     * Text that replaces the start tag in the next engine prompt beginning with that tag; while it
     * is non-null, other engine prompts are not spoken.
     */
    String mInsertStr;
    /**
     * Route type passed to the engine's start calls; the value 4 is what isTmcNavi checks for.
     */
    private int naviRouteType;
    private NaviProcessor$CheckConditionTask checkConditionTask;
    private GpsStatus.Listener mGpsStatusListener;
    GpsStatus mGpsStatus;
    /**
     * Latest raw GPS reading from LocationHelper, possibly null; checkCameraAndSpeed reads its
     * speed.
     */
    Location mLastRawLocation;
    // rawLocationListener
    private GpsListener onRawLocationListener;

    private boolean mEventWarningSet;
    private boolean mCameraWarningSet;
    private boolean mSpeedWarningSet;
    /**
     * Time of the last speeding prompt, compared against SPEED_WARNING_PERIOD.
     */
    private long preSpeedWarningTime;
    /**
     * Camera keys of the previous statistics update and of the last camera effect, or -1;
     * routeDestroy resets both so that the next route's cameras warn again.
     */
    int nextCameraIndex;
    int nextCameraEffectIndex;

    /**
     * Edge flag that makes the congestion prompt play once on entering a congested stretch instead
     * of on every update inside it.
     */
    private boolean isInCongestion = false;

    private NaviProcessor$ModifyNaviJob modifyNaviJob;

    private static final boolean COLLECT_GPS = false;
    private static final String COLLECT_URL = "203.0.113.10";
    private static final int COLLECT_URL_PORT = 11111;
    private HandlerThread collectThread;
    private Handler collectHandler;
    private RouteSegment collectData;
    private String deviceId;

    /**
     * Resets all session state, including the static route, then stores the arguments; routeInfo
     * is stored last so that it survives that reset. new Handler() binds to the calling thread's
     * Looper, so construction needs a thread that has one, normally the UI thread. initProvider
     * registers only the GPS status listener here; engine callbacks, broadcast receivers and the
     * raw location listener wait for initListener.
     */
    public NaviProcessor(Context context, NaviProcessor$NaviListener listener, int type, Poi startPOI,
                         Poi[] endPOIs, boolean isSimulate, NaviRoute routeInfo, int traffic
    ) {
        startNaviTime = 0;

        saveTime = 0;
        mEventWarningSet = false;
        mCameraWarningSet = false;
        mSpeedWarningSet = false;
        preSpeedWarningTime = 0;
        nextCameraIndex = -1;
        nextCameraEffectIndex = -1;

        arrivedPOIIndex = -1;
        isStartNavi = false;
        isNotifyBeginEvent = false;
        isRequstRoute = false;
        isRequestRouteForQuicken = false;
        isRequestRouteForQuickenFromTbt = false;
        requestTime = 0;
        staticRouteInfo = null;
        lastNaviInfo = null;
        errorCount = 0;
        mStartPOI = null;
        mEndPOIs = null;
        requestThread = null;


        mGpsStatusListener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int status) {
                if (status == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    int count = 0;
                    // getGpsStatus refills the previous object when one is passed in. The loop
                    // stops once the count passes getMaxSatellites, and 0 is reported when no
                    // status is available.
                    mGpsStatus = mLocationManager.getGpsStatus(mGpsStatus);
                    if (mGpsStatus != null && mGpsStatus.getSatellites() != null) {
                        int maxSatellites = mGpsStatus.getMaxSatellites();
                        Iterator<GpsSatellite> iters = mGpsStatus.getSatellites()
                                .iterator();
                        while (iters.hasNext() && count <= maxSatellites) {
                            iters.next();
                            count++;
                        }
                    }
                    if (mNaviListener != null) {
                        mNaviListener.onSatellitesUpdate(count);
                    }
                }

            }
        };
        mLastRawLocation = null;

        onRawLocationListener = new GpsListener() {

            @Override
            public void onLocationChanged(final Location location) {

                // Stored before the null check, so a null reading also removes the speed source,
                // and checkCameraAndSpeed then returns early.
                mLastRawLocation = location;

                if (location != null) {
                    // The speed is posted through mUiHandler, so it reaches the listener on the
                    // handler's thread whichever thread delivered the reading.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNaviListener != null) {
                                mNaviListener.onSpeedUpdate(location.getSpeed());
                            }
                        }

                    });
                }
            }

        };
        this.isSimulate = false;
        naviRouteType = 4;
        mInsertStr = null;
        mNaviListener = null;
        mUiHandler = null;
        mTmcBarViewScope = traffic;
        mLocationManager = null;
        mGpsStatus = null;
        checkConditionTask = null;
        modifyNaviJob = null;
        collectThread = null;
        deviceId = null;
        collectHandler = null;
        mContext = context.getApplicationContext();
        mNaviListener = listener;
        mUiHandler = new Handler();
        try {
            // Re-decodes the device id as UTF-8 from its default-charset bytes; deviceId stays
            // null if that throws.
            deviceId = new String(DeviceInfo.getDeviceId(mContext).getBytes(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        startNaviTime = System.currentTimeMillis();
        naviRouteType = type;
        initProvider();
        mStartPOI = startPOI;
        mEndPOIs = endPOIs;
        this.isSimulate = isSimulate;
        NaviProcessor.staticRouteInfo = routeInfo;
    }

    /**
     * Called from CheckConditionTask.onPostExecute once location is usable; the processor receives
     * engine callbacks only from this point on.
     */
    final void initListener() {
        mNaviProvider.setCallback(new NaviProcessor$OnNaviListenerImpl(this));
        registerEnvironmentBroadcastReceiver();
        LocationHelper.getInstance(mContext).addGpsListener(onRawLocationListener);
    }

    /**
     * Reads the three warning settings once, so setting changes made later do not affect warnings
     * in this session. The congestion analyzer exists only for TMC navigation, and each congestion
     * method checks it for null, so those features stay idle otherwise.
     */
    private void initProvider() {
        mSettingProvider = new NaviSettingsProvider(mContext);
        mCameraWarningSet = mSettingProvider.isCameraPoint();
        mEventWarningSet = mSettingProvider.isEventWarning();
        mSpeedWarningSet = mSettingProvider.isSpeedingWarning();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mNaviRestoreProvider = new RouteHistoryProvider(mContext.getApplicationContext());
        Area area = AreaLocator.getInstance(mContext).getArea();
        mRoadConfigProvider = new RoadTypeMatcher(mContext, area != null ? area.getCityCode() : null);
        mNaviProvider = new NaviProvider(mContext);
        mRequestRouteProvider = new NavigationSession(mContext);
        mRTResourceProvider = new RouteShareProvider(mContext);
        if (isTmcNavi()) {
            mTmcAnalyzer = new RouteSummaryBuilder();
        }
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mLocationManager.addGpsStatusListener(mGpsStatusListener);
    }

    /**
     * Performs the same refresh that startNavi and executeStartNaviWithProvider do inline:
     * position, then route, then TMC with onlyRefresh set.
     */
    private void initUpdate() {
        updateLocation();
        if (!(staticRouteInfo == null || mNaviListener == null)) {
            mNaviListener.onNaviRouteUpdate(staticRouteInfo);
        }
        notifyTmcUpdate(true);
    }

    /**
     * Must run before lastNaviInfo is replaced, because it compares the new statistics with the
     * previous ones. The road type is resent on the first update, on a new route index, or when
     * both the phase count and the route label change. Without a route, or while the statistics
     * are not reached, the type stays Undefined.
     */
    final void dealRouteTypeChange(RouteStatistics info) {
        RouteStatistics routeStatistics = lastNaviInfo;
        if (routeStatistics == null || (routeStatistics.getRouteIndex() != info.getRouteIndex())
                || (routeStatistics.getPhaseCount() != info.getPhaseCount()
                && !routeStatistics.getRouteLabel().equals(info.getRouteLabel()))) {
            RoadType type = RoadType.Undefined;
            boolean isSide = false;
            if (!(staticRouteInfo == null || !info.isReached())) {
                // Only side roads get the extra traffic check; any other type is sent with isSide
                // false.
                type = mRoadConfigProvider.getRoadType(info.getRouteLabel());
                if (type == RoadType.Side) {
                    isSide = checkCurRoadStatus(info.getRouteIndex());
                }
            }
            mNaviListener.onRoadTypeUpdate(type, isSide);
        }
    }

    /**
     * True when the traffic count summed over the segment at curIndex maps to status 1 through
     * MathUtil.toTrafficStatus.
     */
    private boolean checkCurRoadStatus(int curIndex) {
        GuideStep step = (GuideStep) staticRouteInfo.getSegments().get(curIndex);
        if (MathUtil.toTrafficStatus(RouteSummaryBuilder.summarizeTotals(step).getTrafficCount()) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Remaining seconds are scaled to ms for the formatter. With no remaining time it returns
     * null, so no arrival text is inserted.
     */
    private String getCurArriveTimeStr() {
        int curRemainTime = getCurRouteRemianTime();
        if (curRemainTime > 0) {
            return mContext.getString(R.string.navi_insert_start, TimeUtils.formatRelativeDate(curRemainTime * 1000));
        } else {
            return null;
        }
    }

    /**
     * Leaves mInsertStr as it was when no arrival time is known.
     */
    private void prepareInsertStr() {
        String ret;
        String curArriveTimeStr = getCurArriveTimeStr();
        if (curArriveTimeStr == null) {
            return;
        }
        ret = mContext.getString(R.string.navi_start_navi_tag);
        mInsertStr = ret + curArriveTimeStr;
    }

    /**
     * Starts the engine on staticRouteInfo after refreshing the UI. onInNavi fires only the first
     * time, so restarts after a route change are not reported again.
     */
    final void executeStartNaviWithProvider() {
        isStartNavi = true;
        updateLocation();
        if (!(staticRouteInfo == null || mNaviListener == null)) {
            mNaviListener.onNaviRouteUpdate(staticRouteInfo);
        }
        notifyTmcUpdate(true);
        if (isSimulate) {
            mNaviProvider.startEmulatorNavi(naviRouteType);
        } else {
            mNaviProvider.startRealNavi(naviRouteType);
        }
        if (!isNotifyBeginEvent) {
            isNotifyBeginEvent = true;
            if (mNaviListener != null) {
                mNaviListener.onInNavi();
            }
        }
    }

    /**
     * Synchronized only against itself. It refuses while a request is outstanding, and the job's
     * own flag makes the job run at most once.
     */
    private synchronized boolean executeModifyJob() {
        if (isRequstRoute || modifyNaviJob == null) {
            return false;
        }
        return modifyNaviJob.execute();
    }

    /**
     * onlyRefresh is true for internal refreshes and false for engine TMC updates, and only the
     * latter may trigger the automatic congestion check. The analyzer's summary is refreshed first
     * so that the check and the bar both use the new traffic data.
     */
    final void notifyTmcUpdate(boolean onlyRefresh) {
        if (staticRouteInfo != null && mNaviListener != null) {
            TrafficSummary segment = getTrafficInfoDetailForWhole();
            if (mTmcAnalyzer != null) {
                mTmcAnalyzer.setSummary(segment);
            }
            if (isTmcNavi() && !isRequstRoute && !onlyRefresh) {
                autoCheckRouteCongestion();
            }
            notifyTmcBarViewUpdate();
            mNaviListener.onTmcUpdate();
        }
    }

    final void onMyLocChanged(RTLocation location) {
        // The direction is overwritten with the bearing from the car to the final destination, and
        // the caller's object is changed in place.
        if (getEnd() != null) {
            location.setDirection(GeoUtils.getBearing((float) location.getX(),
                    (float) location.getY(), (float) getEnd()
                            .getX(),
                    (float) getEnd().getY()
            ));
        }
        if (mNaviListener != null) {
            mNaviListener.onMyLocationUpdate(location);
        }
    }

    /**
     * Clears isRequstRoute first, even when no listener remains after stopNavi; in that case the
     * new route is not stored. TMC navigation keeps the TMC route and any other type keeps the
     * other one.
     */
    final void onRequestRouteSuccess(NaviRoute routeTm, NaviRoute routePm) {
        isRequstRoute = false;
        if (this.mNaviListener != null) {
            NaviRoute oldStatic = staticRouteInfo;
            staticRouteInfo = isTmcNavi() ? routeTm : routePm;
            this.mNaviListener.onRequestRouteFinish(true, isRequestRouteForQuicken, -1);
            // During guidance, a route change is compared with the old route. Otherwise the time
            // saving is added and guidance starts, with prepareInsertStr run first so that the
            // engine's first start prompt carries the arrival time.
            if (isStartNavi) {
                compareRequestRouteResult(staticRouteInfo, oldStatic);
            } else {
                if (oldStatic != null) {
                    appendSaveTime(staticRouteInfo.getTotalTime(), oldStatic.getTotalTime());
                }
                prepareInsertStr();
                executeStartNaviWithProvider();
            }
            // Sends a synthetic first statistics panel so that the UI has values before the
            // engine's first update.
            simulateFirstNaviInfor();
            if (staticRouteInfo != null && mNaviListener != null) {
                mNaviListener.onNaviRouteUpdate(staticRouteInfo);
            }
            notifyTmcUpdate(true);
            // A success resets the retry counter and the quicken flags, so the next request starts
            // from a clean state.
            errorCount = 0;
            isRequestRouteForQuicken = false;
            isRequestRouteForQuickenFromTbt = false;
        }
    }

    /**
     * Only informs the UI; the reroute itself is left to the listener. Nothing happens while a
     * request is outstanding.
     */
    final void onRouteCongestionFromTbt() {
        if (isTmcNavi() && !isRequsting() && this.mNaviListener != null) {
            isRequestRouteForQuickenFromTbt = true;
            this.mNaviListener.onCongestionFromTbt();
        }
    }

    /**
     * A deviation is reported as an ordinary request, so both quicken flags are cleared; the
     * spoken notice interrupts any current speech.
     */
    void onRouteDeviate() {
        isRequestRouteForQuicken = false;
        isRequestRouteForQuickenFromTbt = false;
        playSoundStrNow(R.string.navi_reroute_deviate_sound);
        requestRouteWithNotify(NaviProcessor$RequestType.ROUTE_DEVIATE);
    }

    private void registerEnvironmentBroadcastReceiver() {
        // The null checks keep each receiver from being registered twice. Both receivers limit
        // their prompt to one per 30 s, using a timestamp of their own.
        if (mGPSBroadcastReceiver == null) {
            mGPSBroadcastReceiver = new BroadcastReceiver() {
                private long prePlayTime = 0;

                @Override
                public void onReceive(Context context,
                                      Intent intent) {
                    // This receiver listens on the app-local broadcast manager, while the network
                    // receiver below is registered with the context for system broadcasts.
                    if ("com.lordatec.negativeGPS"
                            .equals(intent.getAction())) {
                        long cur = System.currentTimeMillis();
                        if (cur - prePlayTime >= 30000) {
                            playSoundStrNow(R.string.gps_negative);
                            prePlayTime = cur;
                        }
                    }
                }
            };
            IntentFilter gpsFilter = new IntentFilter();
            gpsFilter.addAction("com.lordatec.negativeGPS");
            mLocalBroadcastManager.registerReceiver(
                    mGPSBroadcastReceiver, gpsFilter);
        }
        if (mNetBroadcastReceiver == null) {
            mNetBroadcastReceiver = new BroadcastReceiver() {
                private long prePlayTime = 0;

                @Override
                public void onReceive(Context context,
                                      Intent intent) {
                    NetworkInfo networkInfo = (NetworkInfo) intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // Only Wi-Fi and mobile disconnects count, and the prompt is skipped while
                    // another network is still active. For example, losing Wi-Fi while mobile data
                    // stays connected plays nothing.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        NetworkInfo.State state = networkInfo.getState();
                        switch (state) {
                            case DISCONNECTED:
                                boolean avaliableNetwork = false;
                                ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo netInfo = mConnectivityManager
                                        .getActiveNetworkInfo();
                                if (netInfo != null && netInfo.isConnected()) {
                                    avaliableNetwork = true;
                                }
                                if (!avaliableNetwork) {
                                    long cur = System.currentTimeMillis();
                                    if (cur - prePlayTime >= 30000) {
                                        playSoundStrNow(R.string.lost_net_connection);
                                        prePlayTime = cur;
                                        break;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetBroadcastReceiver, netFilter);
        }
    }

    /**
     * Compares the new route's total time plus the seconds since the request with
     * lastRouteRemainTime. Example: 1800 s left before, a 1500 s new route and a request 20 s ago
     * give 1800 - 1520 = 280 s, which compareRequestRouteResult announces as 4 minutes.
     */
    private int calculateSaveTime(NaviRoute currentRoute, NaviRoute staticRoute) {
        long nowTime = System.currentTimeMillis();
        return appendSaveTime(currentRoute.getTotalTime() + ((int) (nowTime - requestTime)) / 1000, lastRouteRemainTime);
    }

    /**
     * Only a positive gain is added to saveTime, but the signed difference is returned. Old 600
     * and new 700 return -100 and leave saveTime unchanged.
     */
    private int appendSaveTime(int newTime, int oldTime) {
        int tempSaveTime = oldTime - newTime;
        if (tempSaveTime <= 0) {
            tempSaveTime = 0;
        }
        this.saveTime += tempSaveTime;
        return oldTime - newTime;
    }

    /**
     * An identical route gets the no-congestion prompt. A different route announces the whole
     * minutes saved, or the plain change prompt when the saving is under a minute or negative.
     */
    private void compareRequestRouteResult(NaviRoute currentStatic, NaviRoute oldStatic) {
        if (!(currentStatic == null || oldStatic == null)) {
            if (currentStatic.isSameRoute(oldStatic)) {
                playSoundStrNow(R.string.navi_route_no_congestion);
            } else {
                int saveTimeSec = calculateSaveTime(currentStatic, oldStatic);
                int saveTimeMin = saveTimeSec / 60;
                if (saveTimeMin > 0) {
                    playSoundStrNow(mContext.getString(R.string.navi_quicken_continue_change_save, saveTimeMin));
                } else {
                    playSoundStrNow(R.string.navi_quicken_continue_change);
                }
            }
        }
    }

    /**
     * Saves the route with the false flag, the same call stopNavi makes.
     */
    private void deleNavi() {
        mNaviRestoreProvider.saveRoute(mStartPOI, getEnd(), false);
    }

    /**
     * Asks the engine to reroute the existing route; requestRouteWithNotify and requestRouteSilent
     * call it only when staticRouteInfo is set.
     */
    private void reRoute() {
        requestTime = System.currentTimeMillis();
        isRequstRoute = true;
        mNaviProvider.reroute();
    }

    /**
     * mNaviListener is cleared first, so a late onRequestRouteSuccess only resets isRequstRoute.
     */
    private void removeListener() {
        mNaviListener = null;
        mNaviProvider.setCallback(null);
        mRequestRouteProvider.stop();
        unRegisterEnvironmentBroadcastReceiver();
        LocationHelper.getInstance(mContext).removeGpsListener(onRawLocationListener);
    }

    /**
     * isRequstRoute is set before the thread starts so that callers see the request at once; the
     * thread is kept so cancelRequestRoute can interrupt it.
     */
    final void requestNewRoute(Poi startPOI, Poi[] endPOI) {
        requestTime = System.currentTimeMillis();
        isRequstRoute = true;
        requestThread = new Thread(new NaviProcessor$RequestRouteRunnable(this, startPOI, endPOI));
        requestThread.start();
    }

    /**
     * Retry path used by requestRouteFailed; unlike requestRouteWithNotify, it informs no
     * listener.
     */
    final void requestRouteSilent() {
        if (NaviProcessor.staticRouteInfo == null) {
            requestNewRoute(mStartPOI, mEndPOIs);
        } else {
            reRoute();
        }
    }

    /**
     * Clearing the route makes the next request build a new route instead of a reroute, and
     * isStartNavi false makes its success start guidance.
     */
    private void resetNaviContext() {
        startNaviTime = System.currentTimeMillis();
        mNaviProvider.resetProgress();
        saveTime = 0;
        arrivedPOIIndex = -1;
        NaviProcessor.staticRouteInfo = null;
        isStartNavi = false;
    }

    /**
     * Start and end names come from the first and second segments, with the no-name text as
     * fallback. The toll-count and camera-count fields receive the whole route's distance and
     * time, the fields that are later read as remaining distance and remaining time.
     */
    private void simulateFirstNaviInfor() {
        RouteStatistics info = new RouteStatistics();
        List<GuideStep> segments = null;
        if (!(staticRouteInfo == null
                || staticRouteInfo.getSegments() == null)) {
            segments = staticRouteInfo.getSegments();
        }
        GuideStep segment = null;
        if (segments != null && segments.size() > 0) {
            segment = segments.get(0);
        }
        info.setAccidentCount(-1);
        info.setFerryCount(0);
        info.setStartName(segment != null ? segment.getRoadName() : mContext.getString(R.string.route_no_name));
        info.setRouteIndex(0);
        info.setFlags(0);
        info.setStrategy(0);
        info.setTollCount(staticRouteInfo != null ? staticRouteInfo.getTotalDistance() : 0);
        info.setCameraCount(staticRouteInfo != null ? staticRouteInfo.getTotalTime() : 0);
        info.setBridgeCount(segment != null ? segment.getBridgeCount() : 0);
        info.setTunnelCount(segment != null ? segment.getTunnelCount() : 0);
        info.setRemainTime(segment != null ? segment.getRemainTime() : 0);
        info.setEndName(segments != null && segments.size() > 1 ? segments.get(1).getRoadName() : mContext
                .getString(R.string.route_no_name));
        if (mNaviListener != null) {
            mNaviListener.onNaviInfoUpdate(info);
        }
        notifyTmcBarViewUpdate();
    }

    private void startCollect() {
    }

    /**
     * Runs the same steps as the tail of startNavi.
     */
    private void startNaviAfterCheckCondtion() {
        checkConditionTask = new NaviProcessor$CheckConditionTask(this);
        checkConditionTask.execute();
    }

    private void stopCollect() {
    }

    /**
     * Runs the same steps as the ADJUST_ROAD branch of requestRouteWithNotify.
     */
    private void switchParallelRoad() {
        requestTime = System.currentTimeMillis();
        isRequstRoute = true;
        mNaviProvider.switchParallelRoad();
    }

    /**
     * Each receiver is set to null after unregistering so that
     * registerEnvironmentBroadcastReceiver can create it again; the GPS status listener is removed
     * and cleared here as well.
     */
    private void unRegisterEnvironmentBroadcastReceiver() {
        if (mGPSBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mGPSBroadcastReceiver);
            mGPSBroadcastReceiver = null;
        }
        if (mNetBroadcastReceiver != null) {
            mContext.unregisterReceiver(mNetBroadcastReceiver);
            mNetBroadcastReceiver = null;
        }
        mLocationManager.removeGpsStatusListener(mGpsStatusListener);
        mGpsStatusListener = null;
    }


    /**
     * Replaces collectData with a new buffer before sending, so points gathered meanwhile go into
     * the new one. Nothing is sent when the old buffer is missing or empty. The finally block
     * closes the stream and socket and clears the old buffer whether or not the send succeeded, so
     * points from a failed send are discarded.
     */
    private void uploadGps() {
        OutputStream os = null;
        Socket client = null;
        RouteSegment collect = this.collectData;
        try {
            this.collectData = createNewData();
            if (collect == null) {
                return;
            }
            Collection gps = collect.getPoints();
            if (gps == null || gps.isEmpty()) {
                return;
            }
            client = new Socket(COLLECT_URL, COLLECT_URL_PORT);
            os = client.getOutputStream();
            byte[] content = RouteEncoder.encode(collect);
            os.write(content);
            os.flush();
            long time = System.currentTimeMillis();
            logCollectSrc(collect, time);
            logCollectEncode(content, String.valueOf(time));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client != null) {
                try {
                    client.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (collect != null) {
                collect.clear();
            }
        }
    }

    private RouteSegment createNewData() {
        RouteSegment ret = new RouteSegment();

        ret.setSegmentStartLatitude();
        ret.setSegmentStartLongitude();
        ret.setDeviceId(deviceId);
        ret.initHeader();
        ret.initBody();
        ret.initTimestamps();
        ret.initCounters();
        ret.initChecksum();

        return ret;
    }

    /**
     * Builds a text dump headed by the timestamp, with one point per line.
     */
    private void logCollectSrc(RouteSegment collect, long time) {
        StringBuilder builder = new StringBuilder();
        builder.append("[----------]").append(String.valueOf(time)).append("[----------]").append("\r\n");
        Iterator<GpsPoint> cur = collect.getPoints().iterator();
        while (cur.hasNext()) {
            GpsPoint gps = cur.next();
            builder.append(gps.toString()).append("\r\n");
        }
        String logs = builder.toString();
        NaviDirectories.flush();
    }

    private void logCollectEncode(byte[] content, String name) {
        NaviDirectories.clean();
    }

    /**
     * Cancels pending speech, replaces any earlier job with the new one, and tries to run it.
     * While a request is outstanding, executeModifyJob refuses and the job stays in modifyNaviJob.
     */
    private void modifyNavi(Poi startPOI, Poi[] endPOIs) {
        TTSProvider.getInstance(mContext).cancelSpeech();
        modifyNaviJob = new NaviProcessor$ModifyNaviJob(this, startPOI, endPOIs);
        executeModifyJob();
    }

    private void notifyNaviRouteUpdate() {
        if (!(staticRouteInfo == null || mNaviListener == null)) {
            mNaviListener.onNaviRouteUpdate(staticRouteInfo);
        }
    }

    /**
     * Joins the road names from the current segment onward with a trailing comma. Distance is
     * given in km from 1000 m up, so 2500 m goes to formatDecimal as 2.5; remaining seconds are
     * scaled to ms for the time text.
     */
    private String getCurShareStr(MessageTemplate type) {
        String ret;
        StringBuilder remainRoads = new StringBuilder("");
        List<GuideStep> segments = getRemainSegments();
        if (segments != null) {
            for (GuideStep segment : segments) {
                remainRoads.append(segment.getRoadName()).append(",");
            }
        }
        String format;
        int remainDistance = getCurRouteRemianDis();
        if (remainDistance >= 1000) {
            format = mContext.getString(R.string.navi_distance_km, StringUtil.formatDecimal(((double) remainDistance) * 1.0d / 1000.0d));
        } else {
            format = mContext.getString(R.string.navi_distance_m, String.valueOf(remainDistance));
        }

        ret = mRTResourceProvider.buildGuideText(getCurRoadName(), getEndRoadName(),
                format,
                TimeUtils.formatRelativeDate(getCurRouteRemianTime() * 1000),
                getCurTrafficDesc(),
                remainRoads.toString(), type);
        return ret;
    }

    /**
     * Runs only once a previous update exists. The statistics' remaining distance serves as the
     * key of the camera ahead, the accident count as the distance to it in metres, and the
     * congestion level as its speed limit. A missing raw reading, or a negative key or distance,
     * skips every warning.
     */
    public void checkCameraAndSpeed(RouteStatistics valid) {
        Location rawLocation = mLastRawLocation;
        int distance = valid.getRemainDistance();
        int cameraSpeed = valid.getCongestionLevel();
        int dis = valid.getAccidentCount();
        if (rawLocation == null || distance < 0 || dis < 0) {
            return;
        }
        // Raw speed is in m/s, and multiplying by 3.6 gives km/h, so 20 m/s becomes 72.
        int curSpeed = (int) (rawLocation.getSpeed() * 3.6);
        if (mCameraWarningSet) {
            // The effect plays once per camera, once the camera is within 200 m.
            if (nextCameraEffectIndex != distance
                    && dis <= 200) {
                AppBootstrap.playCameraEffect(mContext);
                nextCameraEffectIndex = distance;
            }
            // The voice warning fires only on the first update with a new key, because
            // nextCameraIndex takes the key at the end of the method. The speed limit is spoken
            // only when the traffic level is 0.
            if (nextCameraIndex != distance) {
                if (valid.getTrafficLevel() == 0) {
                    playSoundStr(mContext.getString(R.string.navi_warning_camera, dis, cameraSpeed));
                } else {
                    playSoundStr(mContext.getString(R.string.navi_warning_camera_0, dis));
                }
            }
        }

        // Speeding is checked only when a limit is known and the traffic level is 0, and the
        // prompt repeats at most once per SPEED_WARNING_PERIOD.
        if (mSpeedWarningSet && valid.getTrafficLevel() == 0 && cameraSpeed > 0) {
            if (curSpeed >= cameraSpeed) {
                long preTime = System.currentTimeMillis();
                if (preTime - preSpeedWarningTime >= SPEED_WARNING_PERIOD) {
                    preSpeedWarningTime = preTime;
                    playSoundStr(mContext.getString(R.string.navi_speed_limit));
                }
            }
        }
        nextCameraIndex = distance;
    }

    private String getCurTrafficDesc() {
        String curTrafficDesc;
        int dis = getCurRouteRemianDis();
        int time = getCurRouteRemianTime();
        Context ctx = this.mContext;
        // Average speed is remaining distance over remaining time, with 0 s replaced by 1 to avoid
        // dividing by zero. Statuses other than 2 and 3 use the status 1 text.
        switch (MathUtil.toTrafficStatus(MathUtil.round((((float) dis) * 1.0f) / ((float) (time == 0 ? 1 : time))))) {
            case 1:
                curTrafficDesc = ctx.getString(R.string.indice_status_1);
                break;
            case 2:
                curTrafficDesc = ctx.getString(R.string.indice_status_2);
                break;
            case 3:
                curTrafficDesc = ctx.getString(R.string.indice_status_3);
                break;
            default:
                curTrafficDesc = ctx.getString(R.string.indice_status_1);
                break;
        }
        return curTrafficDesc;
    }

    /**
     * Prefers the live start name, then the road name of the route's first segment.
     */
    private String getCurRoadName() {
        String nameStr;
        RouteStatistics routeStatistics = lastNaviInfo;
        if (routeStatistics != null) {
            nameStr = routeStatistics.getStartName();
        } else if (staticRouteInfo == null) {
            nameStr = mContext.getString(R.string.route_no_name);
        } else {
            nameStr = ((GuideStep) staticRouteInfo.getSegments().get(0)).getRoadName();
        }
        return nameStr;
    }

    private String getEndRoadName() {
        String endName;
        if (staticRouteInfo == null) {
            endName = mContext.getString(R.string.route_no_name);
        } else {
            endName = ((GuideStep) staticRouteInfo.getSegments().get(staticRouteInfo.getSegments().size() - 1)).getRoadName();
        }
        return endName;
    }

    /**
     * Returns the segments from the current route index onward, as a view of the route's list. An
     * index past the end returns the whole list, and there is no list without a route. Example: 5
     * segments at index 2 give segments 2 to 4.
     */
    private List getRemainSegments() {
        List<GuideStep> segments = null;
        RouteStatistics routeStatistics = lastNaviInfo;
        int index = 0;
        if (routeStatistics != null) {
            index = routeStatistics.getRouteIndex();
        }
        if (!(staticRouteInfo == null)) {
            segments = staticRouteInfo.getSegments();
            if (segments.size() > index) {
                segments = segments.subList(index, segments.size());
            }
        }
        return segments;
    }

    /**
     * The remark holds the elapsed navigation time in ms, at least 60000, as set by
     * getCurrentNaviRecord; 45 minutes falls into the 40 to 50 bucket.
     */
    private String getTotalTimeVar() {
        String varStr;
        int min = (int) (Long.valueOf(getCurrentNaviRecord().getRemark()).longValue() / 60000);
        if (min < 20) {
            varStr = "<20分钟";
        } else if (min < 30) {
            varStr = "20-30分钟";
        } else if (min < 40) {
            varStr = "30-40分钟";
        } else if (min < 50) {
            varStr = "40-50分钟";
        } else if (min < 60) {
            varStr = "50-60分钟";
        } else if (min < 90) {
            varStr = "60-90分钟";
        } else if (min < 120) {
            varStr = "90-120分钟";
        } else if (min < 180) {
            varStr = "120-180分钟";
        } else if (min < 240) {
            varStr = "180-240分钟";
        } else {
            varStr = ">240分钟";
        }
        return varStr;
    }

    private TrafficSummary getTrafficInfoDetailForWhole() {

        return RouteSummaryBuilder.summarizeRoute(staticRouteInfo, false, true);

    }

    /**
     * The fields hold values unlike their names: address is the creation time in ms, phone the
     * start time, remark the elapsed ms floored at one minute, radius the total distance, mode the
     * saved seconds, and type the fuel estimate computed from radius and mode. Example: 30 s after
     * start, remark is 60000.
     */
    public RouteRequest getCurrentNaviRecord() {
        RouteRequest currentRecord = new RouteRequest();
        currentRecord.setAddress(String.valueOf(System.currentTimeMillis()));
        currentRecord.setStartPoi(mStartPOI);
        currentRecord.setEndPoi(getEnd());
        currentRecord.setPhone(String.valueOf(startNaviTime));
        currentRecord.setRemark(String
                .valueOf(System.currentTimeMillis() - startNaviTime >= 1000 * 60 ? (System
                        .currentTimeMillis() - startNaviTime) : (1000 * 60)));
        currentRecord.setRadius((int) getNaviTotalDistance());
        currentRecord.setCreatedAt(System.currentTimeMillis());
        currentRecord.setMode(String.valueOf(saveTime > 0 ? saveTime : 0));
        currentRecord.setType(new TripRecordProvider(mContext).estimateFuelCost(currentRecord
                .getRadius(), Integer.parseInt(currentRecord.getMode())));

        return currentRecord;
    }

    /**
     * POI type 1 marks the current position, and dealNaviRecord reverse-geocodes such POIs.
     * Returns null when LocationHelper has no location.
     */
    public Poi getMyLocationPOI() {
        RTLocation location = LocationHelper.getInstance(mContext).getLocation(true);
        Poi poi = null;
        if (location != null) {
            poi = new Poi(location.getLongitude(), location.getLatitude());
            poi.setTitle(mContext.getString(R.string.my_location));
            poi.setPoiType(1);
        }
        return poi;
    }

    /**
     * Returns null when there is no analyzer or no segment. Segments wholly behind the car are
     * skipped. Segments ahead become MayIn when a branch lies before them and WillIn otherwise,
     * and the segment containing the car becomes AlreadyIn with its remaining length. Example at
     * 1000 m passed: a 300 m segment starting at 1500 m is 500 m ahead; a 400 m segment starting
     * at 800 m is AlreadyIn with 200 m left.
     */
    public List getCurAvailableCongestionNotify() {
        int curDistance;
        boolean emptySeg;
        List<NaviProcessor$CongestionNotify> ret = null;
        if (mTmcAnalyzer != null) {
            List<ContinuousSegment> segments = mTmcAnalyzer.getSegments();
            if (segments == null || segments.isEmpty()) {
                emptySeg = true;
            } else {
                emptySeg = false;
            }
            if (!emptySeg) {
                ret = new ArrayList();
                curDistance = getCurPassedDistance();
                for (ContinuousSegment segment : segments) {
                    int endDis = segment.getFromStartDis();
                    int length = segment.getContinuityDis();
                    NaviProcessor$CongestionNotify notify;
                    if (endDis + length <= curDistance) {
                        continue;
                    }
                    if (curDistance < endDis || curDistance >= endDis + length) {
                        notify = new NaviProcessor$CongestionNotify();
                        int forwardDis = endDis - curDistance;
                        if (forwardHasBranch(forwardDis)) {
                            notify.setType(NaviProcessor$CongestionNotify$Type.MayIn);
                        } else {
                            notify.setType(NaviProcessor$CongestionNotify$Type.WillIn);
                        }
                        notify.setForwardDis(forwardDis);
                        notify.setContinueDis(length);
                        ret.add(notify);
                    } else {
                        notify = new NaviProcessor$CongestionNotify();
                        notify.setType(NaviProcessor$CongestionNotify$Type.AlreadyIn);
                        notify.setForwardDis(0);
                        notify.setContinueDis((endDis + length) - curDistance);
                        ret.add(notify);
                    }
                }
            }
        }
        return ret;
    }

    public RoutePoint[] createCurrentTmcBar(int minDistance) {
        return mNaviProvider.getRouteSegments(getCurPassedDistance(), minDistance);
    }

    /**
     * The bar never extends past the remaining road, but the configured scope is still reported.
     * Example: a 4000 scope with 2500 m left builds a 2500 m bar and reports 4000.
     */
    public void notifyTmcBarViewUpdate() {
        int remainRoadLength = getCurRouteRemianDis();
        if (remainRoadLength > mTmcBarViewScope) {
            mNaviListener.onUpdateTmcBar(createCurrentTmcBar(mTmcBarViewScope), mTmcBarViewScope);
        } else {
            mNaviListener.onUpdateTmcBar(createCurrentTmcBar(remainRoadLength), mTmcBarViewScope);
        }
    }

    private Poi getEnd() {
        return mEndPOIs[mEndPOIs.length - 1];
    }

    /**
     * The end callback fires only when the last POI is reached; reaching a waypoint only updates
     * the index.
     */
    public void onArrivePOI(int index) {
        arrivedPOIIndex = index;
        if (isArriveEnd() && mNaviListener != null) {
            mNaviListener.onArriveEnd();
        }
    }

    /**
     * Switches the road-type data to the new city. It then reroutes only when that city supports
     * traffic, guidance has begun, the end is not reached and no request is outstanding.
     */
    public void onInNewCity() {
        Area area = AreaLocator.getInstance(mContext).getArea();
        if (area != null) {
            mRoadConfigProvider.setResourceName(area.getCityCode());
            if (!(isArriveEnd() || !area.isSupportTraffic() || isRequstRoute || !isNotifyBeginEvent)) {
                requestRouteWithNotify(NaviProcessor$RequestType.IN_NEW_CITY);
            }
        }
    }

    public double getNaviTotalDistance() {
        return mNaviProvider.getAccumulatedDistance();
    }

    /**
     * Total route distance minus remaining distance, floored at 0; 10000 m total with 3500 m left
     * gives 6500. Returns 0 without statistics or without a route.
     */
    public int getCurPassedDistance() {
        int ret = 0;
        RouteStatistics routeStatistics = lastNaviInfo;
        NaviRoute staticRouteInfo = NaviProcessor.staticRouteInfo;
        if (!(routeStatistics == null || staticRouteInfo == null)) {
            ret = staticRouteInfo.getTotalDistance() - routeStatistics.getTollCount();
            if (ret <= 0) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * A waypoint not yet reached is kept in front of the new end; once it is reached, or when
     * there is none, only the new end remains. Example: [mid, end] with index -1 becomes [mid,
     * new].
     */
    public void changeEnd(Poi end) {
        Poi[] ends;
        if (isHasMid() && arrivedPOIIndex < 0) {
            ends = new Poi[]{mEndPOIs[0], end};
        } else {
            ends = new Poi[]{end};
        }
        modifyNavi(mStartPOI, ends);
    }

    /**
     * The new waypoint replaces all existing waypoints and is followed by the current end.
     */
    public void modifyMid(Poi mid) {
        Poi[] ends = new Poi[]{mid, getEnd()};
        modifyNavi(mStartPOI, ends);
    }

    /**
     * The current end becomes the waypoint in front of the new end.
     */
    public void addEnd(Poi end) {
        Poi[] ends = new Poi[]{getEnd(), end};
        modifyNavi(mStartPOI, ends);
    }


    public boolean isInNavi() {
        return isNotifyBeginEvent;
    }

    public String getCurShareWeiBoStr() {
        return getCurShareStr(MessageTemplate.WeiBoShareRouteGuide);
    }

    public String getCurShareWeiChatStr() {
        return getCurShareStr(MessageTemplate.WeixinShareRouteGuide);
    }

    public String getCurShareSMSStr() {
        return getCurShareStr(MessageTemplate.SmsShareRouteGuide);
    }

    public RoadType getCurRoadType() {
        String roadName = null;
        RouteStatistics routeStatistics = lastNaviInfo;
        if (routeStatistics != null) {
            roadName = routeStatistics.getRouteLabel();
        }
        return mRoadConfigProvider.getRoadType(roadName);
    }

    public boolean curRoadHasIO() {
        RouteStatistics routeStatistics = lastNaviInfo;
        if (routeStatistics != null) {
            return routeStatistics.isReached();
        }
        return false;
    }

    public boolean curRoadHasBranch() {
        RouteStatistics routeStatistics = lastNaviInfo;
        if (routeStatistics != null) {
            return routeStatistics.isAvoidToll();
        }
        return false;
    }

    /**
     * Looks for a branch between the car's position on the route (total minus remaining distance)
     * and length metres further on. Returns false without statistics or without a route.
     */
    public boolean forwardHasBranch(int length) {
        RouteStatistics routeStatistics = this.lastNaviInfo;
        NaviRoute staticRouteInfo = NaviProcessor.staticRouteInfo;
        if (routeStatistics == null || staticRouteInfo == null) {
            return false;
        }
        int realStart = staticRouteInfo.getTotalDistance() - routeStatistics.getTollCount();
        return staticRouteInfo.hasBranchBetween(realStart, realStart + length);
    }

    /**
     * Notifies the listener before acting. The IN_NEW_CITY prompt reads the area again, so callers
     * must make sure one is known, as onInNewCity does. After the type-specific step, the request
     * builds a new route when no route exists and otherwise asks the engine to reroute.
     */
    public void requestRouteWithNotify(NaviProcessor$RequestType type) {
        if (this.mNaviListener != null) {
            this.mNaviListener.onRequestRoute(type);
        }
        switch (type) {
            case TMC_FROM_TBT_AUTO:
            case TMC_CHANGE:
                isRequestRouteForQuicken = true;
                break;
            case IN_NEW_CITY:
                playSoundStrNow(mContext.getString(R.string.reroute_in_tmc_city, AreaLocator.getInstance(mContext)
                        .getArea().getCityName()));
                break;
            default:
                break;
        }

        // Adjusting the road switches to the parallel road instead of requesting a route.
        if (type == NaviProcessor$RequestType.ADJUST_ROAD
                || type == NaviProcessor$RequestType.ADJUST_ROAD) {
            this.requestTime = System.currentTimeMillis();
            isRequstRoute = true;
            mNaviProvider.switchParallelRoad();
        } else if (NaviProcessor.staticRouteInfo == null) {
            requestNewRoute(mStartPOI, mEndPOIs);
        } else {
            reRoute();
        }
    }

    public void adjustRoad() {
        requestRouteWithNotify(NaviProcessor$RequestType.ADJUST_ROAD);
    }

    /**
     * Checks only the first notice in analyzer order, and only a MayIn notice reaches the UI.
     */
    public void autoCheckRouteCongestion() {
        NaviProcessor$CongestionNotify nofity = getFirstAvailableCongestionNotify();
        if (nofity != null && nofity.getType() == NaviProcessor$CongestionNotify$Type.MayIn) {
            mNaviListener.onCongestionFromAutoCheck(nofity);
        }
    }

    public NaviProcessor$CongestionNotify getFirstAvailableCongestionNotify() {
        boolean noData;
        List<NaviProcessor$CongestionNotify> notifyList = getCurAvailableCongestionNotify();
        if (notifyList == null || notifyList.isEmpty()) {
            noData = true;
        } else {
            noData = false;
        }
        if (noData) {
            return null;
        }
        return notifyList.get(0);
    }

    public boolean isRequsting() {
        return isRequstRoute;
    }

    /**
     * The interrupt stops only a RequestRouteRunnable that has not yet reached its check; the
     * session is then stopped as well.
     */
    public void cancelRequestRoute() {
        if (requestThread != null && requestThread.isAlive()) {
            requestThread.interrupt();
        }
        if (mRequestRouteProvider != null) {
            mRequestRouteProvider.stop();
        }
    }

    public void playSoundStr(String str) {
        TTSProvider.getInstance(mContext).speak(str);
    }

    public void playSoundStrNow(int str) {
        playSoundStrNow(mContext.getString(str));
    }

    /**
     * Cancels whatever is being spoken so that this text is heard at once.
     */
    public void playSoundStrNow(String str) {
        TTSProvider.getInstance(mContext).cancelSpeech();
        playSoundStr(str);
    }

    /**
     * Cycles through 4000, 8000 and unlimited, then back to 4000; any other current scope also
     * moves to 4000. The bar is redrawn at once.
     */
    public int requestNextTmcBarViewScope() {
        int scope = 4000;
        switch (mTmcBarViewScope) {
            case 4000:
                scope = 8000;
                break;
            case 8000:
                scope = Integer.MAX_VALUE;
                break;
            default:
                break;
        }
        mTmcBarViewScope = scope;
        notifyTmcBarViewUpdate();
        return mTmcBarViewScope;
    }

    public boolean getEventWarnningSet() {
        return mEventWarningSet;
    }

    public boolean getCameraPointSet() {
        return mSettingProvider.isCameraPoint();
    }

    public boolean getShowIncidentSet() {
        return mSettingProvider.isShowIncident();
    }

    public List getRouteSegments() {
        List<GuideStep> ret = null;
        if (staticRouteInfo != null) {
            ret = staticRouteInfo.getSegments();
        }
        return ret;
    }

    /**
     * cancel(true) interrupts the task's sleep; its loop then sees the cancellation, and
     * onCancelled removes the task's GPS listener.
     */
    public void cancelCondtionTask() {
        if (checkConditionTask != null
                && checkConditionTask.getStatus() != AsyncTask.Status.FINISHED) {
            checkConditionTask.cancel(true);
        }
        checkConditionTask = null;
    }

    /**
     * Collects the route still ahead: shape points in later segments, plus points in the current
     * segment from the current point index on. Returns null without a route, without shape points,
     * or when no point remains.
     */
    public double[] getRouteMaxSpan(int strategy) {
        if (staticRouteInfo != null) {
            int index = 0;
            int pointIndex = 0;
            RouteStatistics info = lastNaviInfo;
            if (info != null) {
                index = info.getRouteIndex();
                pointIndex = info.getFlags();
            }
            List<ShapePoint> points = staticRouteInfo.getShapePoints(strategy);
            if ((points == null || points.isEmpty()) == false) {
                List<ShapePoint> routePoints = new ArrayList();
                for (ShapePoint point : points) {
                    if (point.getSegmentIndex() > index) {
                        routePoints.add(point);
                    } else if (point.getSegmentIndex() == index && point.getPointIndex() >= pointIndex) {
                        routePoints.add(point);
                    }
                }
                if (routePoints.size() > 0) {
                    double[] ret = GeoUtils.getBounds(routePoints);
                    if (info != null) {
                        double avgSpeed = info.getAvgSpeed();
                        double maxSpeed = info.getMaxSpeed();
                        ret[0] = Math.max(ret[0], avgSpeed);
                        ret[1] = Math.max(ret[1], maxSpeed);
                        ret[2] = Math.min(ret[2], avgSpeed);
                        ret[3] = Math.min(ret[3], maxSpeed);
                    }
                    return ret;
                }
            }
        }
        return null;
    }

    public void updateLocation() {
        RTLocation location = LocationHelper.getInstance(mContext).getLocation(true);
        if (location != null) {
            onMyLocChanged(location);
        }
    }

    private boolean isHasMid() {
        return mEndPOIs.length > 1;
    }

    /**
     * Entry point. It shows what is already known, then waits for GPS through CheckConditionTask,
     * whose onPostExecute starts guidance or requests a route. AsyncTask.execute belongs on the
     * main thread.
     */
    public void startNavi() {
        updateLocation();
        if (!(staticRouteInfo == null || mNaviListener == null)) {
            mNaviListener.onNaviRouteUpdate(staticRouteInfo);
        }
        notifyTmcUpdate(true);
        checkConditionTask = new NaviProcessor$CheckConditionTask(this);
        checkConditionTask.execute();
    }

    /**
     * Saves the route with the false flag before clearing it, and releases the engine before
     * removing the listeners.
     */
    public void stopNavi() {
        mNaviRestoreProvider.saveRoute(mStartPOI, getEnd(), false);
        staticRouteInfo = null;
        isNotifyBeginEvent = false;
        isStartNavi = false;
        mNaviProvider.release();
        removeListener();
    }

    public void playNavi() {
        TTSProvider.getInstance(mContext).cancelSpeech();
        mNaviProvider.playNaviManual();
    }

    public void setEmulatorSpeed(int speed) {
        mNaviProvider.setEmulatorSpeed(speed);
    }

    public boolean getNeedTmcStatusSettingValue() {
        return mSettingProvider.isTmcRoadStatus();
    }

    public void setTmcRoadStatusSettingValue(boolean isSet) {
        mSettingProvider.setTmcRoadStatus(isSet);
    }

    public int getNaviDetailTypeSet() {
        return mSettingProvider.getDetailType();
    }

    public void saveNaviDetailTypeSet(int type) {
        mSettingProvider.setDetailType(type);
    }

    public int getNaviScreenOrientation() {
        return mSettingProvider.getScreenSet();
    }

    public boolean getShowFirstGuideValue() {
        return mSettingProvider.isNaviGuide202();
    }

    public void setShowFirstGuideValue(boolean showFirstGuideValue) {
        mSettingProvider.setNaviGuide202(showFirstGuideValue);
    }

    public boolean isTmcNavi() {
        return naviRouteType == 4;
    }

    /**
     * The position is the route index plus the phase count. The very start of the route counts as
     * branched. Otherwise the previous link is checked, which is the last link of the previous
     * segment when the phase count is 0. Example: index 3 with phase 0 checks the last link of
     * segment 2.
     */
    public boolean lastLinkIsBranched() {
        boolean isBranch = false;
        RouteStatistics routeStatistics = lastNaviInfo;
        NaviRoute staticRouteInfo = NaviProcessor.staticRouteInfo;
        if (routeStatistics == null || staticRouteInfo == null) {
            return false;
        }
        int index = routeStatistics.getRouteIndex();
        int guideStepIndex = routeStatistics.getPhaseCount();
        if (index == 0 && guideStepIndex == 0) {
            return true;
        }
        if (guideStepIndex != 0) {
            isBranch = staticRouteInfo.isBranched(index, guideStepIndex - 1);
        } else {
            index--;
            isBranch = staticRouteInfo.isBranched(index, ((GuideStep) staticRouteInfo.getSegments().get(index)).getLinks().size() - 1);
        }
        return isBranch;
    }

    /**
     * Null while a request is outstanding or before any update has arrived.
     */
    public RouteStatistics getValidNaviInfo() {
        if (lastNaviInfo == null || isRequstRoute) {
            return null;
        }
        return lastNaviInfo;
    }

    public Poi getEndPOI() {
        return mEndPOIs[mEndPOIs.length - 1];
    }

    /**
     * Returns the live remaining distance first, then the whole route's distance, then 0.
     */
    public int getCurRouteRemianDis() {
        if (lastNaviInfo != null) {
            return lastNaviInfo.getTollCount();
        }
        if (staticRouteInfo != null) {
            return staticRouteInfo.getTotalDistance();
        }
        return 0;
    }

    public int getCurRouteRemianTime() {
        if (lastNaviInfo != null) {
            return lastNaviInfo.getCameraCount();
        }
        if (staticRouteInfo != null) {
            return staticRouteInfo.getTotalTime();
        }
        return 0;
    }


    public boolean isLogin() {
        return AccountHelper.getInstance(mContext).hasUserAccount();
    }

    public boolean isInRequestRoute() {
        return this.isRequstRoute;
    }

    public boolean isStartNavi() {
        return this.isStartNavi;
    }

    public void dealNaviRecord() {
        if (this.isNotifyBeginEvent) {
            // The record is taken on the calling thread, so it reflects the state at this call
            // even though the work below runs later.
            final RouteRequest currentNaviRecord = getCurrentNaviRecord();
            final ReverseGeocoder geocoder = new ReverseGeocoder(this.mContext);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean hasLogin = AccountHelper.getInstance(mContext).hasUserAccount();
                    UserInfo user = AccountHelper.getInstance(mContext).loadUserInfo();
                    currentNaviRecord.setName(user == null ? null : user.getName());
                    boolean isModifyPoi;
                    Poi startPoi = currentNaviRecord.getStartPoi();
                    // Start and end POIs that are the current position (type 1) or that have no
                    // title are reverse-geocoded; the original is kept when that returns null.
                    if (startPoi.getPoiType() == 1
                            || StringUtil.isEmpty(startPoi
                            .getTitle())) {
                        isModifyPoi = true;
                    } else {
                        isModifyPoi = false;
                    }
                    if (isModifyPoi && (startPoi = geocoder.reverseGeocode(startPoi, startPoi.getPoiType())) != null) {
                        currentNaviRecord.setStartPoi(startPoi);
                    }
                    isModifyPoi = false;
                    Poi endPoi = currentNaviRecord.getEndPoi();
                    if (endPoi.getPoiType() == 1
                            || StringUtil.isEmpty(endPoi
                            .getTitle())) {
                        isModifyPoi = true;
                    }
                    if (isModifyPoi && (endPoi = geocoder.reverseGeocode(endPoi, endPoi.getPoiType())) != null) {
                        currentNaviRecord.setEndPoi(endPoi);
                    }
                    TripRecordProvider provider = new TripRecordProvider(mContext);
                    // The upload happens only with the records setting on and a user account.
                    // Status becomes 1 or 0 by its result and stays unset if it throws, and the
                    // trip is saved locally in every case.
                    if (mSettingProvider.isNaviRecords() && hasLogin) {
                        try {
                            currentNaviRecord.setStatus(provider.uploadTrip(currentNaviRecord) ? 1 : 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    provider.saveTrip(currentNaviRecord);
                }
            }).start();
        }
    }

    public boolean isArriveEndInDistance() {
        return this.isArriveEnd();
    }

    public boolean isArriveEnd() {
        return this.arrivedPOIIndex == this.mEndPOIs.length - 1;
    }

    /**
     * Records the finished trip before the times are reset, swaps start and end, then requests a
     * route; with the static route cleared, this takes the new-route branch.
     */
    public void naviBack() {
        dealNaviRecord();
        Poi startPOI = this.mStartPOI;
        this.mStartPOI = getEnd();
        mEndPOIs = new Poi[]{startPOI};
        resetNaviContext();
        saveNavi();
        requestRouteWithNotify(NaviProcessor$RequestType.NEW_ROUTE);
    }

    public static NaviRoute getNaviRoute() {
        return staticRouteInfo;
    }

    public void saveNavi() {
        mNaviRestoreProvider.saveRoute(mStartPOI, getEnd(), true);
    }

    /**
     * Speaks once on entering a congested segment, and clears the flag when no segment contains
     * the car or none exists.
     */
    final void notifyWhenInCongestion() {
        boolean isLeisure;
        if (mTmcAnalyzer != null) {
            List<ContinuousSegment> segments = mTmcAnalyzer.getSegments();
            if (segments == null || segments.isEmpty()) {
                isLeisure = true;
            } else {
                isLeisure = false;
            }
            if (isLeisure) {
                isInCongestion = false;
                return;
            }
            int remainDis = -1;
            float rate = 0.0f;
            int curPassedDis = getCurPassedDistance();
            for (ContinuousSegment seg : segments) {
                int startDis = seg.getFromStartDis();
                int continueDis = seg.getContinuityDis();
                if (startDis + continueDis > curPassedDis && startDis <= curPassedDis) {
                    remainDis = (startDis + continueDis) - curPassedDis;
                    int weight = seg.getWeight();
                    if (weight == 0 || continueDis == 0) {
                        rate = 0.5f;
                    } else {
                        // The rate is length × 3.6 / weight, cut to one decimal (BigDecimal
                        // rounding mode 1, ROUND_DOWN); 1000 m with weight 350 gives 10.2. A zero
                        // weight or zero length uses 0.5 instead.
                        rate = (float) new BigDecimal(continueDis * 3.6F / weight).setScale(1, 1).doubleValue();
                    }
                    break;
                }
            }
            if (remainDis > 0) {
                if (!isInCongestion) {
                    isInCongestion = true;
                    String tip = mContext.getString(R.string.navi_notify_in_congestion, DistanceFormatter.format(remainDis), rate);
                    playSoundStr(tip);
                }
                return;
            }
            isInCongestion = false;
        }
    }
}
