/*
 * Polls the traffic index on a private background thread and hands each result to a single
 * listener on the main thread. setTrafficListener cancels the pending poll and, for a non-null
 * listener, posts run at once. run queries the server, posts the result to the main handler and
 * schedules itself again after the configured interval. Setting the listener to null cancels the
 * pending poll.
 */
package com.lordatec.flynavi.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lordatec.flynavi.common.http.result.TrafficIndexResponse;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.ConfigItem;
import com.lordatec.flynavi.provider.LocationHelper;
import com.lordatec.flynavi.provider.RouteShareProvider;

/**
 * 路况指数数据的分发点，同一时间只有一个显示路况指数的控件接收。
 * 有接收者时按配置的间隔向服务器查询当前城市（未定位到城市时为当前位置所在城市）的路况指数。
 */
public final class TrafficServiceHub implements Runnable {

    private static TrafficServiceHub instance = null;

    private final Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Server queries run on this handler's own thread, and results reach the listener through
     * mainHandler.
     */
    private final Handler workerHandler;

    private TrafficServiceListener listener = null;

    private TrafficServiceHub(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread thread = new HandlerThread("trafficIndexThread");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public static synchronized TrafficServiceHub getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficServiceHub(context);
        }
        return instance;
    }

    public final void setTrafficListener(TrafficServiceListener listener) {
        this.listener = listener;
        // Removing first keeps a single pending poll, so switching listeners does not start a
        // second cycle.
        workerHandler.removeCallbacks(this);
        if (listener != null) {
            workerHandler.post(this);
        }
    }

    @Override
    public final void run() {
        RouteShareProvider provider = new RouteShareProvider(context);
        try {
            Area area = AreaLocator.getInstance(context).getArea();
            final TrafficIndexResponse response = provider.requestTrafficIndex(ConfigItem.TrafficIndices,
                    area == null ? null : Integer.valueOf(area.getCityCode()), null,
                    LocationHelper.getInstance(context).getLocation(false).getGeoPoint());
            final long time = System.currentTimeMillis();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read at delivery time, so the result goes to whichever listener is set when
                    // it arrives, and to none if it was cleared.
                    TrafficServiceListener current = listener;
                    if (current != null && response.getIndice() != null) {
                        current.onTrafficData(response.getCityName(), response.getIndice(), time);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The interval is configured in minutes: a value of 5 gives 5 × 60000 = 300000 ms. The
        // next poll is scheduled after a failed query too.
        workerHandler.postDelayed(this, Long.parseLong(provider.getConfigText(ConfigItem.TrafficIndicesReqFrequency)) * 60000L);
    }
}
