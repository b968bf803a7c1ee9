/*
 * Main map screen. onCreate links the AMap MapView to MapLayerFragment and builds the two
 * animators that slide area 2 in and out. It dispatches the "action.home" event, adds a POI marker
 * overlay fed by PoiItemViewFactory and handles the launch intent. It also queues start-up prompts
 * for GPS, network and an unfinished route in a DialogTaskQueue, which advances each time the
 * activity resumes. Later intents go through the same handleIntent. Local password and session
 * error broadcasts log the user out with a dialog. While resumed, a HomeBroadcastReceiver listens
 * for upgrade, traffic-city and offline-map-expiry actions, and other classes steer the POI layer
 * and area mode through the public setters.
 */
package com.lordatec.flynavi.hd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.common.util.AppBootstrap;
import com.lordatec.flynavi.control.AbsControlActivity;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.fragment.CouponDetailFragment;
import com.lordatec.flynavi.hd.fragment.MapLayerFragment;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.TimedFlag;
import com.lordatec.flynavi.model.UpgradeInfo;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.NaviSettingsProvider;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.RouteHistoryProvider;
import com.lordatec.flynavi.provider.SettingsStore;
import com.lordatec.flynavi.provider.TTSProvider;
import com.lordatec.flynavi.provider.UpgradeClickListener2;
import com.lordatec.flynavi.provider.ExitClickListener;
import com.lordatec.flynavi.provider.UpgradeDialogs;
import com.lordatec.flynavi.push.PushService;
import com.lordatec.flynavi.view.marker.MapOverlayManager;
import com.lordatec.flynavi.view.marker.MarkerOverlay2;
import com.lordatec.flynavi.view.widget.OverlayItemClickListener;
import com.lordatec.flynavi.view.widget.PoiEventListener;
import com.lordatec.flynavi.view.widget.dialog.DialogTask;
import com.lordatec.flynavi.view.widget.dialog.DialogTaskQueue;
import com.lordatec.flynavi.view.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 应用的主界面
 */
public class HomeActivity extends AbsControlActivity {

    /** 地图视图对象 */
    private MapView mapView = null;

    /**
     * Area containers taken from the layout in onCreate; they hold the views that dispatched
     * ActionEvents place.
     */
    FrameLayout area1Layout = null;
    FrameLayout area2Layout = null;
    /**
     * Its icon shows the direction of the next slide: a right arrow while area 2 is collapsed and
     * a left arrow while it is open.
     */
    ImageButton slidingButton = null;

    /** 区域2是否展开 */
    boolean area2Open = false;

    /** 用于显示Area2 */
    ValueAnimator showAnimator = null;
    /** 用于隐藏Area2 */
    ValueAnimator hideAnimator = null;

    /** 地图对象 */
    private AMap aMap = null;

    /** 地图图层Fragment */
    MapLayerFragment mapLayerFragment = null;

    /** 用于添加对话框 */
    DialogTaskQueue dialogQueue = null;

    SettingsStore settingsProvider = null;

    NaviSettingsProvider tmcProvider = null;

    private LocalBroadcastManager broadcastManager = null;

    /**
     * Each listener is given this activity, so its callbacks can reach the fields and methods
     * here.
     */
    private View.OnClickListener slidingClickListener = new HomeClickListener(this);
    private ValueAnimator.AnimatorUpdateListener slideUpdateListener = new LeftMarginUpdateListener(this);

    /** 地图滑动监听器 */
    private Animator.AnimatorListener slideListener = new MapLayerSlideListener(this);

    // ----------------------------------------------Poi Layer---------------------------

    private MarkerOverlay2 poiListController;
    /**
     * Supplies the items that poiListController draws. setItems replaces the whole list, so
     * showPoiOnMap, addPoiToList and clearPoiList each leave at most one POI.
     */
    private PoiItemViewFactory poiAdapter;

    OverlayItemClickListener floatingWidget;

    PoiEventListener sideWidget;

    /**
     * These icon ids are switched by useAroundSelectedIcon and useAroundNormalIcon, and
     * setPointStyle puts both back to the default pair.
     */
    int selectedIconRes = R.drawable.poi_point_selected;
    int normalIconRes = R.drawable.poi_point_normal;
    int pointStyle = 1;

    /**
     * Starts at 1 and is set back to 1 by requestFlyShare; other classes read and change it
     * through getAreaMode and setAreaMode.
     */
    private int areaMode = 1;

    /**
     * Made once on the first onResume and reused after that. It is registered on every resume and
     * unregistered on every pause.
     */
    private HomeBroadcastReceiver citySupportReceiver = null;

    /** 无忧引导图片 */
    private ImageView guideImage = null;

    /**
     * It receives an empty message with what 0 on every onResume.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new HomeLayoutHandler(this);
    /**
     * Registered through LocalBroadcastManager, so only password and session error broadcasts sent
     * locally inside this process reach it.
     */
    private SessionErrorReceiver sessionErrorReceiver = null;

    // -----------------------------------Static Function--------------------------------------------------
    /**
     * 启动主页并显示券信息
     * 
     * @param activity 当前Activity
     * @param flyCouponUri 携带券信息URI
     */
    public static final void startWithCoupon(Activity activity, Uri flyCouponUri) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // CLEAR_TOP closes any activities above an existing HomeActivity in the task. The coupon
        // extra is then read by handleIntent from onCreate or onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flyCouponUrl", flyCouponUri);
        activity.startActivity(intent);
    }

    /**
     * 启动主页
     * 
     * @param context 调用的Context
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        // Only one source is handled, in this order: the share extra, then the coupon extra, then
        // the intent data. An intent with none of these does nothing.
        if (intent.getParcelableExtra("flyShareUrl") != null) {
            requestFlyShare((Uri) intent.getParcelableExtra("flyShareUrl"));
        } else if (intent.getParcelableExtra("flyCouponUrl") != null) {
            Uri uri = (Uri) intent.getParcelableExtra("flyCouponUrl");
            // The coupon URI is turned into fragment arguments by CouponDetailFragment and sent as
            // a coupon detail event.
            dispatchEvent(new ActionEvent("action.welfare.coupon.detail.mark2",
                    null, CouponDetailFragment.newUriArguments(uri)));
        } else if (intent.getData() != null) {
            // Any other data URI is wrapped in a Bundle under "uri" and sent as a message detail
            // event.
            Uri uri = intent.getData();
            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", uri);
            dispatchEvent(new ActionEvent("action.messageDetail", null, bundle));
        }
    }

    void requestFlyShare(Uri uri) {
        // Area mode is reset to 1 and a text search event is dispatched before the load starts.
        // PoiUriLoadTask then fetches the shared POI from the URI.
        areaMode = 1;
        dispatchEvent(new ActionEvent("action.seach.text", null, null));
        PoiUriLoadTask loadTask = new PoiUriLoadTask(this, this);
        String cacheKey = getString(R.string.loading_get_fly_share);
        // The loading message string also serves as the task's cache key.
        loadTask.setCacheKey(cacheKey);
        loadTask.execute(new Uri[]{uri});
    }

    /**
     * 显示获取分享信息失败的对话框，可重试
     * 
     * @param uri 分享信息URI
     */
    void showFlyShareErrorDialog(Uri uri) {
        // The retry listener is given the same URI, so retrying repeats the same share request.
        MessageDialog.createTextDialog(this, "\u98de\u8def\u5feb\u5bfc\u822a",
                super.getString(R.string.get_fly_share_error), new DismissDialogListener(this),
                new ShareRetryListener(this, uri),
                "\u53d6\u6d88", "\u91cd\u8bd5").show();
    }

    /**
     * 城市切换时记录城市，并在该城市有路况时语音提示
     * 
     * @param area 当前城市
     */
    void onCitySupported(Area area) {
        // Speech happens only when city prompts are on and the city name differs from the last
        // stored one. The name is stored before the traffic check, so a city without traffic is
        // still recorded. Example: last city A, new city B without traffic: B is stored, nothing
        // is spoken, and a later switch to B is silent too.
        if (tmcProvider.isCityPromptEnabled() && !settingsProvider.getLastCity().equals(area.getCityName())) {
            settingsProvider.setLastCity(area.getCityName());
            if (area.isSupportTraffic()) {
                String text = String.format(getString(R.string.global_city_tmc_have), area.getCityName());
                TTSProvider.getInstance(this).speak(text);
            }
        }
    }

    /**
     * 启动主页并显示分享的POI信息
     * 
     * @param activity 当前Activity
     * @param flyShareUri 携带分享信息URI
     */
    public static final void startWithShare(Activity activity, Uri flyShareUri) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flyShareUrl", flyShareUri);
        activity.startActivity(intent);
    }

    void collapseArea2() {
        if (area2Open) {
            // A slide-in that is still running is cancelled first, so the two animators never run
            // at once.
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            hideAnimator.start();
            // The flag changes when the animation starts, not when it ends, so a second collapse
            // during the slide is ignored and an expand reverses it.
            area2Open = false;
            slidingButton.setImageResource(R.drawable.global_arrow_right);
        }
    }

    final void expandArea2() {
        if (!area2Open) {
            // Mirror of collapseArea2: any running slide-out is cancelled before the slide-in
            // starts.
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            showAnimator.start();
            area2Open = true;
            slidingButton.setImageResource(R.drawable.global_arrow_left);
        }
    }

    /**
     * @return 以当前位置构造的"我的位置"POI
     */
    Poi getMyLocationPoi() {
        // The current location's longitude and latitude are copied into a new Poi of type 1, named
        // with the my_location string.
        RTLocation location = LocationHelper.getInstance(this).getLocation(false);
        Poi poi = new Poi(location.getLongitude(), location.getLatitude());
        poi.setName(super.getString(R.string.my_location));
        poi.setType(1);
        return poi;
    }

    /**
     * 构造离线地图过期提示对话框
     */
    DialogTask createOfflineMapExpiredDialog() {
        // The dialog cannot be cancelled, so only its buttons close it, and
        // OfflineMapDismissListener runs on every dismiss. It is returned unshown, for the caller
        // to show or queue.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new OfflineMapDismissListener(this));
        return dialog.setContentText(getString(R.string.offline_map_corss_expired))
                .setConfirmText(getString(R.string.global_down_now))
                .setConfirmListener(new OfflineMapDownloadListener(this))
                .setCancelListener(new DismissDialogListener(this));
    }

    /**
     * 密码已被修改：注销当前账户并提示重新登录
     */
    void showPasswordModifiedDialog() {
        AccountHelper accountStore = AccountHelper.getInstance(this);
        UserInfo info = accountStore.loadUserInfo();
        Bundle bundle = new Bundle();
        if (info != null) {
            // The mobile number stands in when there is no user name. If no user info is stored
            // the bundle stays empty. The account removal starts before the dialog appears, so
            // logout happens whichever button is chosen.
            bundle.putString("username", info.getUserName() == null ? info.getMobile() : info.getUserName());
        }
        accountStore.removeAccountAsync();
        MessageDialog.createTextDialog(this, "\u98de\u8def\u5feb\u5bfc\u822a",
                getString(R.string.global_password_modified), new DismissDialogListener(this),
                new LoginAgainListener(this, bundle),
                getString(R.string.global_login_after), getString(R.string.global_login_again)).show();
    }

    /**
     * 会话失效：注销当前账户并提示重新登录
     */
    void showInvalidSessionDialog() {
        AccountHelper accountStore = AccountHelper.getInstance(this);
        UserInfo info = accountStore.loadUserInfo();
        Bundle bundle = new Bundle();
        if (info != null) {
            bundle.putString("username", info.getUserName() == null ? info.getMobile() : info.getUserName());
            // Unlike the password-modified case, the saved password is also passed on, for the
            // login-again listener.
            bundle.putString("password", accountStore.getUserPassword());
        }
        accountStore.removeAccountAsync();
        MessageDialog.createTextDialog(this, "\u98de\u8def\u5feb\u5bfc\u822a",
                getString(R.string.global_invalid_session), new DismissDialogListener(this),
                new LoginAgainListener(this, bundle),
                getString(R.string.global_login_after), getString(R.string.global_login_again)).show();
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.control.AbsControlActivity#getAreaViewId(int)
     */
    @Override
    public final int getAreaViewId(int area) {
        // Maps areas 0 to 3 to their layout ids; any other value gives 0.
        int id = 0;
        switch (area) {
            case 0:
                id = R.id.area0;
                break;
            case 1:
                id = R.id.area1;
                break;
            case 2:
                id = R.id.area2;
                break;
            case 3:
                id = R.id.area3;
                break;
            default:
                break;
        }
        return id;
    }

    public final DialogTask createUpgradeDialog(UpgradeInfo data) {
        // 以下为构造更新信息
        View view = UpgradeDialogs.buildUpgradeView(data, this);
        // The dialog is returned unshown, as a DialogTask, for the caller to show or queue.
        MessageDialog dialog = MessageDialog.createDialog(this, view, false,
                new HomeRefreshClickListener(this), new UpgradeClickListener2(this, data));
        dialog.setCancelText(super.getString(R.string.global_upgrade_cancel));
        dialog.setConfirmText(super.getString(R.string.global_upgrade_ok));
        return dialog;
    }

    @Override
    public final void showExitDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.view_dialog_exit, null);
        MessageDialog exitDialog = MessageDialog.createDialog(this, view, true,
                new DismissDialogListener(this), new ExitClickListener(this));
        exitDialog.setTitleText(super.getString(R.string.global_app_exit));
        exitDialog.show();
    }

    public final void showPoiOnMap(Poi poi) {
        // The adapter's list becomes just this POI, and marker 0, the only item, is refreshed.
        // addPoiToList does the same without the refresh.
        ArrayList<Poi> poiList = new ArrayList<Poi>();
        poiList.add(poi);
        poiAdapter.setItems(poiList);
        poiListController.refreshMarker(0);
    }

    public final void setFloatingWidget(OverlayItemClickListener widget) {
        this.floatingWidget = widget;
    }

    public final void setSideWidget(PoiEventListener widget) {
        this.sideWidget = widget;
    }

    // -------------------------------Override Method---------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.control.AbsControlActivity#setArea2MaskVisible(boolean)
     */
    @Override
    public final void setArea2MaskVisible(boolean show) {
        // Visibility is set only when it changes. Hiding uses INVISIBLE, so the mask keeps its
        // layout space.
        ImageView mask = (ImageView) findViewById(R.id.area2Mask);
        if (show) {
            if (mask.getVisibility() != View.VISIBLE) {
                mask.setVisibility(View.VISIBLE);
            }
        }
        else if (mask.getVisibility() == View.VISIBLE) {
            mask.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void showArea2Panel() {
        expandArea2();
    }

    public final void setAreaMode(int mode) {
        this.areaMode = mode;
    }

    public final void addPoiToList(Poi poi) {
        ArrayList<Poi> poiList = new ArrayList<Poi>();
        poiList.add(poi);
        poiAdapter.setItems(poiList);
    }

    public final void setPointStyle(int pointStyle) {
        this.pointStyle = pointStyle;
        // Setting a style also undoes any earlier useAroundSelectedIcon or useAroundNormalIcon
        // call.
        selectedIconRes = R.drawable.poi_point_selected;
        normalIconRes = R.drawable.poi_point_normal;
    }

    @Override
    protected final int getActivityFlags() {
        // Returns the same flags as the AbsActivity default.
        return 4369;
    }

    public final void updateGuideImage(int mapLayerMargin) {
        // Once the guide is marked as shown it is hidden and never built again.
        if (settingsProvider.isCarefreeGuideShown()) {
            if (guideImage != null) {
                guideImage.setVisibility(View.GONE);
            }
            return;
        }
        // Placement uses the home button's height: the image is four heights tall with a top
        // margin of two heights minus mapLayerMargin. Example: height 60 and margin 20 give an
        // image 240 px tall at top margin 100. The view is made once; later calls only move it.
        int height = findViewById(R.id.homeImageButton).getHeight();
        if (guideImage == null) {
            guideImage = new ImageView(this);
            guideImage.setBackgroundResource(R.drawable.carefree_guide);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    height * 4);
            lp.topMargin = height * 2 - mapLayerMargin;
            FrameLayout masterLayoutFl = (FrameLayout) findViewById(R.id.allAreaFrameLayout);
            masterLayoutFl.addView(guideImage, lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) guideImage.getLayoutParams();
            lp.topMargin = height * 2 - mapLayerMargin;
            guideImage.setLayoutParams(lp);
        }
        guideImage.setVisibility(View.VISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see com.lordatec.flynavi.control.AbsControlActivity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch anywhere while the guide is visible marks it shown and hides it. The
        // touch is still passed on to super.
        if (guideImage != null && guideImage.getVisibility() == View.VISIBLE) {
            settingsProvider.markCarefreeGuideShown();
            guideImage.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    public final MapOverlayManager getMapOverlay() {
        return mapLayerFragment.getMapController();
    }

    public final void clearPoiList() {
        // The cast selects the Collection overload of setItems, and null clears the list.
        poiAdapter.setItems((Collection<Poi>) null);
    }

    public final int getAreaMode() {
        return this.areaMode;
    }

    public final void useAroundSelectedIcon() {
        selectedIconRes = R.drawable.poi_point_around;
    }

    public final void useAroundNormalIcon() {
        normalIconRes = R.drawable.poi_point_around;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below.
        setContentView(R.layout.activity_home);

        broadcastManager = LocalBroadcastManager.getInstance(this);

        settingsProvider = new SettingsStore(this);
        tmcProvider = new NaviSettingsProvider(this);
        // 启动并注册Push服务
        PushService.start(this);

        mapView = (MapView) findViewById(R.id.mapView);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mapLayerFragment = (MapLayerFragment) fragmentManager
                .findFragmentById(R.id.mapLayerFragment);

        area1Layout = (FrameLayout) findViewById(R.id.area1);
        area2Layout = (FrameLayout) findViewById(R.id.area2);
        slidingButton = (ImageButton) findViewById(R.id.slidingButton);
        slidingButton.setOnClickListener(slidingClickListener);
        // mapView.onCreate gets the saved state before getMap is called, so the map is restored
        // from it.
        mapView.onCreate(savedInstanceState);

        // The guard binds the map view to the fragment only once per instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mapLayerFragment.bindMapView(mapView);
        }

        // 地图Frame滑动动画
        int distance = getResources().getDimensionPixelSize(R.dimen.home_area2_width);

        showAnimator = ValueAnimator.ofInt(-distance, 0);
        showAnimator.setDuration(250);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(slideUpdateListener);
        showAnimator.addListener(slideListener);

        hideAnimator = ValueAnimator.ofInt(0, -distance);
        hideAnimator.setDuration(250);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addUpdateListener(slideUpdateListener);
        hideAnimator.addListener(slideListener);

        // 首页加载
        ActionEvent event = new ActionEvent("action.home", null, null);
        dispatchEvent(event);

        // ---------------------------Poi Layer -----------------
        // 创建PoiLayer控制器并设置监听器
        this.poiListController = new MarkerOverlay2();
        this.poiAdapter = new PoiItemViewFactory(this);
        this.poiListController.setAdapter(poiAdapter);

        // The overlay is added to the fragment's map controller and removed again in onDestroy.
        mapLayerFragment.getMapController().addOverlay(poiListController);

        // 处理Intent传入的URI信息
        handleIntent(getIntent());

        // 显示部分提示
        dialogQueue = new DialogTaskQueue();
        // GPS未打开时提示
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        dialogQueue.enqueue(!locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER) ? MessageDialog
                        .createTextDialog(this, super.getString(R.string.global_prompt),
                                super.getString(R.string.gps_closed),
                                new HomeRefreshClickListener(this),
                                new LocationSettingsClickListener(this),
                                super.getString(R.string.global_cancel),
                                super.getString(R.string.global_setting)) : null);

        // 网络未连接时提示
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        dialogQueue.enqueue(!(networkInfo != null && networkInfo.isConnected()) ? MessageDialog
                .createTextDialog(this, super.getString(R.string.global_prompt),
                        super.getString(R.string.net_unused_message),
                        new HomeRetryClickListener(this),
                        new WirelessSettingsClickListener(this),
                        super.getString(R.string.global_cancel),
                        super.getString(R.string.global_setting)) : null);

        // 监测恢复路线
        RouteHistoryProvider routeHis = new RouteHistoryProvider(this);
        // A non-null flag means there is a saved route. Its dialog offers to start navigation with
        // that flag.
        TimedFlag flag = routeHis.restoreLastRoute();
        dialogQueue.enqueue(flag != null ? MessageDialog.createTextDialog(this,
                super.getString(R.string.global_prompt),
                super.getString(R.string.global_navi_restore),
                new HomeRefreshClickListener(this),
                new NaviStartListener(this, flag),
                super.getString(R.string.global_cancel),
                super.getString(R.string.global_ok)) : null);

        // The guard makes sure the local receiver is registered only once.
        if (null == sessionErrorReceiver) {
            sessionErrorReceiver = new SessionErrorReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lordatec.flynavi.hd.passwordError");
            filter.addAction("com.lordatec.flynavi.hd.sessionError");
            broadcastManager.registerReceiver(sessionErrorReceiver, filter);
        }

        AppBootstrap.init(this);

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; in AbsActivity it unregisters the exit receiver and unbinds
        // the service.
        super.onDestroy();
        // 从MapController中清除
        MapOverlayManager mapLayerController = mapLayerFragment.getMapController();
        mapLayerController.removeOverlay(this.poiListController);
        mapView.onDestroy();
        // Location tracking stops only when the activity is really finishing, not when it is
        // destroyed to be recreated.
        if (isFinishing()) {
            LocationHelper.getInstance(this).stop();
        }
        if (null != sessionErrorReceiver) {
            broadcastManager.unregisterReceiver(sessionErrorReceiver);
            sessionErrorReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The receiver is kept, not set to null, and registered again on the next resume.
        if (null != citySupportReceiver) {
            super.unregisterReceiver(citySupportReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        messageHandler.sendEmptyMessage(0);

        mapView.onResume();
        if (citySupportReceiver == null) {
            citySupportReceiver = new HomeBroadcastReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lordatec.upgrade.selectable");
        filter.addAction("com.lordatec.traffic.city.support");
        filter.addAction("com.lordatec.cross.expired");
        super.registerReceiver(citySupportReceiver, filter);
        // Called on every resume after the receivers are registered, to move the start-up dialog
        // queue forward.
        dialogQueue.advance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that mapView.onCreate receives on recreation.
        mapView.onSaveInstanceState(outState);
    }
}
