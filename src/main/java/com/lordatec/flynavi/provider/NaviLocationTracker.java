/*
 * Periodically reports the user's position, and while navigating the current route, to the server.
 * A TrackerListener registered with TbtNavigator stores the latest location and route statistics
 * in the package-visible lastLocation and session fields. A Timer running ReportTask calls
 * reportLocation on its own thread. start, stop and reportLocation are synchronized on the
 * instance, so a report never overlaps a start or stop. A weakly held reference to the last
 * uploaded route decides between a full route upload and a state-only update.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.account.AccountHelper;
import com.lordatec.flynavi.model.NaviRoute;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteStatistics;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.navi.tbt.TbtListenerAdapter;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.processor.NaviProcessor;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 导航位置跟踪器
 */
public final class NaviLocationTracker {

    /**
     * 单例锁
     */
    private static final Object LOCK = new Object();

    /**
     * 单例
     */
    private static NaviLocationTracker instance = null;

    /**
     * 上下文
     */
    private Context appContext = null;

    /**
     * 位置上报器
     */
    private TrafficQuery navigationReporter = null;

    /**
     * 上一个位置
     */
    RTLocation lastLocation = null;

    /**
     * 统计信息
     */
    RouteStatistics session = null;

    /**
     * 最后已上报路径
     */
    private WeakReference routeRef = null;

    /**
     * 定时
     */
    private Timer timer = null;

    /**
     * 是否启动
     */
    private boolean started = false;

    /**
     * TBT监听器
     */
    private TbtListenerAdapter listener = new TrackerListener(this);

    private NaviLocationTracker(Context context) {
        // 1.上下文
        appContext = context.getApplicationContext();
        // 2.位置上报器
        navigationReporter = new TrafficQuery(appContext);
    }

    /**
     * 获取实例
     * 
     * @param context 上下文
     * @return 位置跟踪器实例
     */
    public static NaviLocationTracker getInstance(Context context) {
        // Double-checked lazy creation: the unlocked check skips locking once the instance exists,
        // and the check inside the lock stops two threads from both constructing it; only the
        // first caller's context is used.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NaviLocationTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 启动
     */
    public final synchronized void start() {
        // The started flag makes repeated start calls no-ops, so the listener is never added twice
        // and no second timer is created.
        if (!started) {
            // 1.添加监听
            TbtNavigator navigator = TbtNavigator.getInstance(appContext);
            navigator.addListener(listener);
            // 2.开启定时器
            timer = new Timer();
            // The first report runs at once, then every 120000 ms, that is every two minutes.
            timer.schedule(new ReportTask(this), 0L, 120000L);
            // 3.设置状态
            started = true;
        }
    }

    /**
     * 停止
     */
    public final synchronized void stop() {
        if (started) {
            // 1.移除监听
            TbtNavigator navigator = TbtNavigator.getInstance(appContext);
            navigator.removeListener(listener);
            // 2.取消定时器
            timer.cancel();
            timer = null;
            // 3.还原状态
            lastLocation = null;
            // Clearing the cached values and the remembered route means that after the next start,
            // nothing is sent until fresh TBT callbacks arrive, and the first navigating report
            // uploads the full route.
            session = null;
            if (routeRef != null) {
                routeRef.clear();
            }
            started = false;
        }
    }

    /**
     * 上报
     */
    public final synchronized void reportLocation() {
        try {
            AccountHelper accountHelper = AccountHelper.getInstance(appContext);
            UserInfo user = accountHelper.loadUserInfo();
            // Nothing is reported when no user is stored or the stored user is not logged in.
            final boolean logged = (user != null && user.isLoggedIn());
            // 1.是否登陆
            if (logged) {
                // 2.获取最新导航信息
                NaviRoute route = NaviProcessor.getNaviRoute();
                // Snapshots of the listener-written fields keep the null checks and the upload on
                // the same values even if a callback replaces them meanwhile.
                RouteStatistics statics = session;
                RTLocation location = lastLocation;
                if (AppStateProvider.getInstance(appContext).isNaviActive() && route != null
                        && statics != null && location != null) {
                    // 3.上报导航信息
                    statics.setTrafficLevel(route.getRouteStatus());
                    // If the remembered route was cleared or collected, get() returns null, the
                    // comparison fails and the route is uploaded again.
                    final boolean isSameRoute = route.equals(routeRef != null ? routeRef.get() : null);
                    if (isSameRoute) {
                        // 上报位置
                        navigationReporter.updateLocationWithState(location, statics);
                    } else {
                        // 上报导航
                        navigationReporter.uploadLocation(location, statics, route);
                        if (routeRef != null) {
                            routeRef.clear();
                        }
                        routeRef = new WeakReference(route);
                    }
                } else if (location != null) {
                    // 4.上报位置信息
                    navigationReporter.updateLocation(location);
                    // Forgetting the route while not navigating makes the next navigation session
                    // upload its route in full, even if it equals the previous one.
                    if (routeRef != null) {
                        routeRef.clear();
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions stop here because one escaping the TimerTask would end the Timer thread
            // and every later report.
            ex.printStackTrace();
        }
    }
}
