/*
 * Downloads the installer named by an UpgradeInfo URL into the external cache, then opens the
 * system package installer on it. startUpgrade passes the info as an intent extra. onStartCommand
 * checks the info and runs the download on its own thread, which stops the service when it ends.
 */
package com.lordatec.flynavi.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.lordatec.flynavi.common.util.StreamUtils;
import com.lordatec.flynavi.model.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包，完成后打开系统安装界面
 */
public class UpgradeService extends Service {

    public static void startUpgrade(Activity activity, UpgradeInfo upgradeInfo) {
        Intent intent = new Intent(activity, UpgradeService.class);
        intent.putExtra("upgradeInfo", upgradeInfo);
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing URL leaves nothing to download, so the command stops at once.
        final UpgradeInfo upgradeInfo = intent == null ? null
                : (UpgradeInfo) intent.getSerializableExtra("upgradeInfo");
        if (upgradeInfo == null || upgradeInfo.getUrl() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The download runs off the main thread, where Android forbids network access.
        new Thread() {
            @Override
            public void run() {
                // The file name is fixed, so each download overwrites the previous one.
                File apk = new File(getExternalCacheDir(), "flynavi.apk");
                try {
                    InputStream in = new URL(upgradeInfo.getUrl()).openStream();
                    OutputStream out = new FileOutputStream(apk);
                    StreamUtils.copy(in, out);
                    in.close();
                    out.close();
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // Required because the installer activity is started from a service, not from
                    // an activity.
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    // 下载失败时不安装，下次登录时会再次提示升级
                }
                // Runs whether or not the download succeeded; stopSelf(startId) stops the service
                // only if no later command has arrived.
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
