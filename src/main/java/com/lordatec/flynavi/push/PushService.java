/*
 * Long-running service that keeps a PushConnection to the push server for one city code. Start
 * commands carry a "type" extra: 1 supplies a city code and tries to connect, and 2 stops the
 * service for good. A connection attempt needs the started and hasCity flags, a disconnected
 * connection and no unfinished ConnectTask. onCreate registers a local receiver for the
 * city-support action and a system connectivity receiver. onDestroy unregisters both, clears
 * pending handler messages, closes the connection and, unless a stop was requested, starts the
 * service again with the last saved city code.
 */
package com.lordatec.flynavi.push;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.util.NaviDirectories;
import com.lordatec.flynavi.common.util.TaskStatus;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.SettingsStore;

import java.net.InetSocketAddress;

public class PushService extends Service {

    private LocalBroadcastManager broadcastManager = null;
    private CityReceiver cityReceiver = null;
    SettingsStore settingsStore;
    int retryCount = 0;
    /**
     * Static, so the value is shared by every instance and survives re-creating the service within
     * the process; resetRetry puts it back to 15 * 1000 = 15000 ms.
     */
    public static long retryDelay = 15 * 1000;
    boolean started = false;
    boolean hasCity = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new PushHandler(this);

    PushConnection connection;

    private BroadcastReceiver connectivityReceiver = null;
    private boolean stopping = false;
    private ConnectTask connectTask;

    /**
     * Starts a new ConnectTask only when the connection is in Disconnection, there is no earlier
     * task or it has finished, and both started and hasCity are true. Otherwise the call does
     * nothing, so repeated calls never run two connect tasks at once.
     */
    final void connectIfReady() {
        ConnectionState state = connection.getState();
        if (state == ConnectionState.Disconnection) {
            if (connectTask == null
                    || connectTask.getStatus() == TaskStatus.FINISHED) {
                if (started && hasCity) {
                    connectTask = new ConnectTask(this);
                    connectTask.execute();
                }

            }
        }
    }

    /**
     * With no current area the city code is null. The service is still started, but onStartCommand
     * then skips connecting.
     */
    public static void start(Context context) {
        AreaLocator locator = AreaLocator.getInstance(context);
        Area area = locator.getArea();
        String cityCode = null;
        if (area != null) {
            cityCode = area.getCityCode();
        }
        startWithCity(context, cityCode);
    }

    private static void startWithCity(Context context, String cityCode) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra("cityCode", cityCode);
        // Type 1 is the connect command and is also the default onStartCommand assumes when the
        // extra is missing.
        intent.putExtra("type", 1);
        context.startService(intent);
    }

    /**
     * The saved code is the one onDestroy and a null-intent restart fall back to.
     */
    void saveLastCityCode(String cityCode) {
        settingsStore.saveLastPushCityCode(cityCode);
    }

    // 仅在未连接时发起连接
    void connectTo(InetSocketAddress address) {
        if (connection.getState() == ConnectionState.Disconnection) {
            connection.connect(address);
        }
    }

    public static void requestStop(Context context) {
        Intent intent = new Intent(context, PushService.class);
        // Type 2 sets stopping before stopSelf, which makes onDestroy skip its self-restart.
        intent.putExtra("type", 2);
        context.startService(intent);
    }

    void resetRetry() {
        retryDelay = 15 * 1000;
        retryCount = 0;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settingsStore = new SettingsStore(this);
        connection = new PushConnection(this, handler);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        if (cityReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.lordatec.traffic.city.support");
            cityReceiver = new CityReceiver(this);
            broadcastManager.registerReceiver(cityReceiver, intentFilter);
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }

    }

    @Override
    public void onDestroy() {
        if (cityReceiver != null) {
            broadcastManager.unregisterReceiver(cityReceiver);
            cityReceiver = null;
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // Pending messages with what 1 and 2 are dropped before the connection closes, so none is
        // handled after destroy.
        handler.removeMessages(1);
        handler.removeMessages(2);
        connection.close();
        NaviDirectories.sync();
        // A destroy without a prior type-2 command restarts the service at once with the saved
        // city code.
        if (!stopping) {
            PushService.startWithCity(this,
                    settingsStore.getLastPushCityCode());
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service, so the city then
        // comes from the last saved push city code.
        if (intent != null) {
            int type = intent.getIntExtra("type", 1);
            if (type == 1) {
                String cityCode = intent.getStringExtra("cityCode");
                if (cityCode != null) {
                    connection.setCityCode(cityCode);
                    hasCity = true;
                    connectIfReady();
                }

            } else if (type == 2) {
                stopping = true;
                stopSelf();
            }
        } else {
            String lastCityCode = settingsStore.getLastPushCityCode();
            if (lastCityCode != null) {
                connection.setCityCode(lastCityCode);
                hasCity = true;
                connectIfReady();
            }
        }

        // Keeps Service's default return value, which is START_STICKY for current target SDKs and
        // leads to the null-intent restarts handled above.
        return super.onStartCommand(intent, flags, startId);
    }

}
