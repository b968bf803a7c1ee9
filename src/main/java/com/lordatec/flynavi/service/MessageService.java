/*
 * Singleton whose worker HandlerThread runs run() again and again. A pass syncs resources once,
 * asks AreaLocator for the area, and fetches that city's events since sinceTime. It merges them
 * into a shared set and broadcasts a change. The next pass is scheduled at the end of every run,
 * even after an exception. Readers on other threads see the same set object the worker fills.
 */
package com.lordatec.flynavi.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.http.result.EventListResponse;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.TrafficEventPOI;
import com.lordatec.flynavi.processor.OfflineMapPorcessor;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.ConfigItem;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.provider.TrafficEventProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 当前的路况消息和交通事件，地图及导航界面从这里取得后显示。
 * 第一次取得实例时启动区域定位，同步服务器的文字资源并检查路口大图数据的版本，然后按配置的间隔增量获取当前城市的交通事件。
 */
public final class MessageService implements Runnable {

    private static MessageService instance = null;

    private final Context context;

    /**
     * A synchronized wrapper: code that iterates it must hold its lock, as
     * Collections.synchronizedSet requires. Events build up across passes and are cleared only on
     * a city change; duplicates collapse by TrafficEventPOI equality.
     */
    private final Set<TrafficEventPOI> trafficEvents = Collections.synchronizedSet(new HashSet<TrafficEventPOI>());

    private final Handler workerHandler;

    /**
     * Stays false if the sync throws, so the next pass repeats the sync before fetching events.
     */
    private boolean resourcesSynced = false;

    private String cityCode = null;

    /**
     * null asks for the full list; after that, the value the server returns makes each fetch
     * incremental.
     */
    private Long sinceTime = null;

    private MessageService(Context context) {
        this.context = context.getApplicationContext();
        AreaLocator.getInstance(this.context).start();
        HandlerThread thread = new HandlerThread("trafficEventThread");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        workerHandler.post(this);
    }

    public static synchronized MessageService getInstance(Context context) {
        if (instance == null) {
            instance = new MessageService(context);
        }
        return instance;
    }

    public final Set getMessages() {
        return trafficEvents;
    }

    public final Set<TrafficEventPOI> getTrafficEvents() {
        return trafficEvents;
    }

    @Override
    public final void run() {
        RouteShareProvider resources = new RouteShareProvider(context);
        try {
            if (!resourcesSynced) {
                // Both steps must succeed before the flag is set; an exception in either also
                // skips this pass's event fetch.
                resources.saveRouteSummary(resources.requestRouteSummary(null, null, null, 0, 0));
                new OfflineMapPorcessor(context).checkCrossVersion();
                resourcesSynced = true;
            }
            Area area = AreaLocator.getInstance(context).getArea();
            if (area != null) {
                // 城市变化时清空事件，从头获取新城市的事件
                if (!area.getCityCode().equals(cityCode)) {
                    cityCode = area.getCityCode();
                    sinceTime = null;
                    trafficEvents.clear();
                }
                EventListResponse response = TrafficEventProvider.getInstance(context).fetchEventList(
                        Integer.valueOf(area.getProvinceCode()), Integer.valueOf(cityCode), sinceTime);
                // Any status other than 1 keeps sinceTime, so the next pass asks for the same
                // window again.
                if (response != null && response.getStatus() == 1) {
                    sinceTime = response.getSinceTime();
                    if (response.getEvents() != null) {
                        trafficEvents.addAll(response.getEvents());
                    }
                    // Sent on every successful pass, even when no events came back.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lordatec.trafficEventChanged"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 间隔（分钟）来自服务器的系统资源；未取得城市时30秒后再试
        long delay = cityCode == null ? 30000L
                : Long.parseLong(resources.getConfigText(ConfigItem.TrafficEventReqFrequency)) * 60000L;
        // Posting from inside run keeps a single chain of passes on the worker thread.
        workerHandler.postDelayed(this, delay);
    }
}
