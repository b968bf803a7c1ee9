/*
 * Keeps a queue of offline data items in OfflineMapManager and downloads them one at a time.
 * Callers send start, pause or delete commands through sendAction or sendItemAction, which deliver
 * the items to onStartCommand as an intent extra. onStartCommand applies them to the manager and,
 * if no download is running, starts the first waiting item. The running download is held in a
 * static field rather than in the service, because the service asks to stop after every command.
 */
package com.lordatec.flynavi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.common.util.DataFileUtils;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.provider.OfflineMapManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 离线数据下载项的命令：开始(加入列表并等待下载)、暂停、删除；等待中的项依次下载
 */
public class OfflineMapService extends Service {

    /** 正在下载的项，一次一个 */
    private static OfflineDownloadTask running = null;

    /** 下载第一个等待中的项 */
    static void downloadNext(Context context) {
        // Cleared first, so when no item has strategy 0 the queue counts as idle and the next
        // command starts a download again.
        running = null;
        OfflineMapManager manager = OfflineMapManager.getInstance(context);
        for (Object each : manager.getItems()) {
            NaviOption item = (NaviOption) each;
            if (item.getStrategy() == 0) {
                // Set to 2 and saved before the task starts, so later scans no longer pick this
                // item.
                item.setStrategy(2);
                manager.updateItem(item);
                running = new OfflineDownloadTask(context.getApplicationContext(), item);
                running.executeOnExecutor(BaseAsyncTask.threadPoolExecutor);
                return;
            }
        }
    }

    public static void sendAction(Context context, List<NaviOption> items, String action) {
        Intent intent = new Intent(context, OfflineMapService.class);
        intent.setAction(action);
        // Copied into an ArrayList, which is Serializable, so the list travels as the items extra
        // that onStartCommand reads back.
        intent.putExtra("items", new ArrayList<NaviOption>(items));
        context.startService(intent);
    }

    public static void sendItemAction(Context context, NaviOption item, String action) {
        sendAction(context, Collections.singletonList(item), action);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("items") != null) {
            OfflineMapManager manager = OfflineMapManager.getInstance(this);
            List<NaviOption> added = new ArrayList<NaviOption>();
            for (NaviOption item : (List<NaviOption>) intent.getSerializableExtra("items")) {
                // Delete drops the item and, when it has waypoints, its data files; every other
                // action queues it with strategy 0, or 3 for pause.
                if ("com.lordatec.offlinemap.delete".equals(intent.getAction())) {
                    manager.removeItem(item);
                    if (item.getWaypoints() != null) {
                        DataFileUtils.deleteData(item);
                    }
                } else {
                    item.setStrategy("com.lordatec.offlinemap.pause".equals(intent.getAction()) ? 3 : 0);
                    // Known items are updated in place; new ones are collected and added in one
                    // call after the loop.
                    if (manager.containsItem(item)) {
                        manager.updateItem(item);
                    } else {
                        added.add(item);
                    }
                }
            }
            manager.addItems(added);
            // Starts a download only when none runs, so commands sent during a download just
            // change the queue.
            if (running == null) {
                downloadNext(this);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
