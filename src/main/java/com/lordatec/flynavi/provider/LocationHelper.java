/*
 * Process-wide location source that runs two providers side by side: Android GPS with an update
 * every second, and LBS every ten seconds through LocationManagerProxy. Both feed
 * GpsLocationListener. start registers the connection receiver with TbtNavigator and the state
 * listener with AppStateProvider; the state listener then turns providers on and off through the
 * package-private start and stop methods and their flags. stop saves the last location to
 * SettingsStore so that getLocation can fall back to it later. gpsListeners is read from provider
 * callbacks, so it is always accessed under its own monitor.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.mapabc.mapapi.location.LocationManagerProxy;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位适配器
 */
public final class LocationHelper {
    /**
     * Guards the one-time creation of the singleton.
     */
    private static final Object lock = new Object();
    private static LocationHelper instance = null;
    Context context = null;

    private GpsStateListener statusListener = null;
    private SettingsStore locationCache = null;
    private LocationDispatcher connectionReceiver = null;

    /**
     * These fields are package-private so that GpsLocationListener and GpsStateListener can read
     * and change them directly. gpsEnabled and lbsEnabled must stay in step with whether updates
     * are registered, because the start and stop methods trust the flags.
     */
    LocationManager gpsManager = null;
    private LocationManagerProxy lbsManager = null;
    LocationListener gpsListener = null;
    private LocationListener lbsListener = null;
    boolean gpsEnabled = false;
    boolean lbsEnabled = false;
    private boolean started = false;

    RTLocation lastLocation = null;
    /**
     * Holds the last fix from the gps provider only, with its time set to the receipt time.
     * GpsStateListener judges freshness from it.
     */
    Location lastGpsLocation = null;
    List listeners = null;
    List gpsListeners = null;

    private LocationHelper(Context context) {
        this.context = context;
        this.locationCache = new SettingsStore(this.context);
        this.connectionReceiver = new LocationDispatcher(this, (byte) 0);
        this.gpsListener = new GpsLocationListener(this);
        // The same listener class serves LBS and tells the two providers apart by provider name.
        this.lbsListener = new GpsLocationListener(this);
        this.listeners = new ArrayList();
        this.gpsListeners = new ArrayList();
        this.statusListener = new GpsStateListener(this, (byte) 0);
    }

    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the application context is kept, since the singleton outlives any
                    // activity.
                    instance = new LocationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 启用gps
    final void startGps() {
        if (!gpsEnabled) {
            this.gpsManager = (LocationManager) this.context.getSystemService("location");
            // Requests a fix every 1000 ms with no minimum distance, so fixes keep arriving while
            // standing still.
            this.gpsManager.requestLocationUpdates("gps", 1000L, 0F, this.gpsListener);
            this.gpsEnabled = true;
        }
    }

    // 启用基站定位
    final void startLbs() {
        if (!lbsEnabled) {
            // The proxy is built with the maps API key from resources and has network location
            // switched on before it requests updates every 10000 ms.
            this.lbsManager = LocationManagerProxy.getInstance(this.context, this.context.getString(R.string.maps_api_key));
            this.lbsManager.setOpenNetworkLocation(true);
            this.lbsManager.requestLocationUpdates("lbs", 10000L, 0F, this.lbsListener);
            this.lbsEnabled = true;
        }
    }

    // 停用基站定位
    final void stopLbs() {
        if (lbsEnabled) {
            lbsManager.setOpenNetworkLocation(false);
            lbsManager.removeUpdates(this.lbsListener);
            // The proxy is destroyed and dropped, so the next startLbs builds a fresh one.
            lbsManager.destory();
            lbsManager = null;
            lbsEnabled = false;
        }
    }

    /**
     * 获取当前定位
     * isFallback : 为 true 时只返回当前定位（可能为 null）；为 false 时若无定位则使用缓存位置或缺省位置
     * @return 定位
     */
    public final RTLocation getLocation(boolean isFallback) {
        RTLocation ret = null;
        // With no fix and isFallback false, the value saved by an earlier stop is used. If nothing
        // is saved, a fixed default coordinate is built on each call.
        if (this.lastLocation != null || isFallback) {
            ret = this.lastLocation;
        } else {
            ret = this.locationCache.getLastLocation();
            if (ret == null) {
                ret = new RTLocation(116.397163, 39.916690);
            }
        }
        return ret;
    }

    /**
     * 开始定位
     */
    public final synchronized void start() {
        // The started guard keeps repeated calls from registering listeners twice; the method is
        // synchronized together with stop.
        if (!started) {
            TbtNavigator.getInstance(this.context).addListener(this.connectionReceiver);
            AppStateProvider.getInstance(this.context).addListener(this.statusListener);
            startGps();
            startLbs();
            started = true;
        }
    }

    /**
     * 添加gps定位的监听
     * @param listener 监听器
     */
    public final void addGpsListener(GpsListener listener) {
        // Null and already registered listeners are ignored. The list lock is shared with the
        // snapshot taken in GpsLocationListener.
        if (listener != null) {
            synchronized (this.gpsListeners) {
                if (!this.gpsListeners.contains(listener)) {
                    this.gpsListeners.add(listener);
                }
            }
        }
    }

    /**
     * 添加定位监听
     * @param listener 监听器
     */
    public final void addListener(LocationListener2 listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    /**
     * 停止定位
     */
    public final synchronized void stop() {
        if (started) {
            // The location is saved before lastLocation is cleared, which lets getLocation(false)
            // return this position later.
            if (lastLocation != null) {
                locationCache.saveLastLocation(lastLocation);
            }
            AppStateProvider.getInstance(context).removeListener(statusListener);
            TbtNavigator.getInstance(context).removeListener(connectionReceiver);
            stopLbs();
            if (gpsEnabled) {
                gpsManager.removeUpdates(gpsListener);
                gpsManager = null;
                gpsEnabled = false;
            }
            // Cleared so that getLocation(true) returns null until lastLocation is set again.
            lastLocation = null;
            started = false;
        }
    }

    /**
     * 删除gps定位监听
     * @param listener 监听器
     */
    public final void removeGpsListener(GpsListener listener) {
        synchronized (this.gpsListeners) {
            this.gpsListeners.remove(listener);
        }
    }

    /**
     * 删除定位监听
     * @param listener 监听器
     */
    public final void removeListener(LocationListener2 listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }
}
