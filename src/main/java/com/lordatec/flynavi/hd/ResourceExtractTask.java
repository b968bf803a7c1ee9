/*
 * Splash start-up task: doInBackground copies the bundled resource file into the data directory
 * off the UI thread, and onPostExecute, back on the UI thread, either starts the logo animation or
 * schedules message 2 on timeoutHandler, which LogoHandler turns into launchNextActivity.
 */
package com.lordatec.flynavi.hd;

import android.os.AsyncTask;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.common.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 启动时把随包的语音资源复制到数据目录(已存在时跳过)，完成后显示广告或开始计时
 */
final class ResourceExtractTask extends AsyncTask<Void, Void, Void> {

    final LogoActivity logoActivity;

    ResourceExtractTask(LogoActivity activity) {
        this.logoActivity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        File target = new File(RTApplication.getDataPath(logoActivity), "Resource.irf");
        // An existing file is never overwritten, even if the asset differs.
        if (!target.exists()) {
            try {
                // Creates the data directory on first run so the output stream can be opened.
                target.getParentFile().mkdirs();
                InputStream in = logoActivity.getAssets().open("Resource.irf");
                OutputStream out = new FileOutputStream(target);
                StreamUtils.copy(in, out);
                in.close();
                out.close();
            } catch (IOException e) {
                // Removing the partial copy keeps the exists check above from skipping a truncated
                // file on the next launch.
                target.delete();
                // 没有随包资源时语音不可用，启动照常
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // The animation runs only when both flags are set; otherwise the plain splash waits
        // splashDuration before moving on.
        if (logoActivity.hasDynamicLogo && logoActivity.showFlipper) {
            logoActivity.showLogoAnimation();
        } else {
            logoActivity.timeoutHandler.sendEmptyMessageDelayed(2, logoActivity.splashDuration);
        }
    }
}
