/*
 * onCreate and onDestroy bracket NaviLocationTracker. Under BIND_AUTO_CREATE, tracking therefore
 * runs only while at least one binding keeps the service alive.
 */
package com.lordatec.flynavi.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.lordatec.flynavi.provider.NaviLocationTracker;

/**
 * 应用的后台服务：每个Activity显示期间绑定它，最后一个解绑后服务结束。
 * 服务运行期间由NaviLocationTracker定时上报位置及导航状态。
 * Activity中的实例只用作绑定时的连接。
 */
public class NaviService extends Service implements ServiceConnection {

    public final void bind(Activity activity, int flags) {
        Intent intent = new Intent(activity, NaviService.class);
        // BIND_AUTO_CREATE creates the service on the first binding, and Android destroys it once
        // the last binding is gone.
        activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public final void unbind(Activity activity) {
        // Needs the same instance that was passed to bind; unbinding a connection that was never
        // bound throws IllegalArgumentException.
        activity.unbindService(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NaviLocationTracker.getInstance(this).start();
    }

    @Override
    public void onDestroy() {
        NaviLocationTracker.getInstance(this).stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder with no interface; each onBind call returns a new one.
        return new Binder();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
