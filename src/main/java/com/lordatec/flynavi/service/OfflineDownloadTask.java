/*
 * Downloads one item off the main thread and reports through that item's fields in
 * OfflineMapManager. Progress updates write the file name, the total and the bytes done; the
 * result writes the final strategy code. Each step looks the item up again, so a deleted item, or
 * one whose strategy is no longer 2, stops the loop and gets no more updates. Whatever the
 * outcome, onPostExecute calls OfflineMapService.downloadNext.
 */
package com.lordatec.flynavi.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.http.result.InfoResponse;
import com.lordatec.flynavi.common.util.BaseAsyncTask;
import com.lordatec.flynavi.common.util.DataFileUtils;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.provider.OfflineMapManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 下载一个离线数据项：向服务器取得数据地址与版本，写入 .tmp 文件(暂停后再开始时请求余下部分，
 * 服务器不支持时重新下载)，完成后改名为数据文件。暂停或删除后在下一块数据前停止。
 */
final class OfflineDownloadTask extends BaseAsyncTask {
    private final Context context;
    private final NaviOption item;
    private String fileName;
    private String version;
    /**
     * Full file size in bytes: the bytes already on disk plus the length the server sends.
     */
    private long total;

    OfflineDownloadTask(Context context, NaviOption item) {
        this.context = context;
        this.item = item;
    }

    /** 管理器中的该项，已删除时为null */
    private NaviOption current() {
        List items = OfflineMapManager.getInstance(context).getItems();
        // indexOf uses NaviOption equality, so it can find the manager's own object even when item
        // is a different instance.
        int index = items.indexOf(item);
        return index < 0 ? null : (NaviOption) items.get(index);
    }

    private boolean isDownloading() {
        NaviOption current = current();
        return current != null && current.getStrategy() == 2;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // The id is the text after the first underscore, so a route id of a_12 gives 12. With
            // no underscore, indexOf returns -1 and the whole id is used.
            String id = item.getRouteId().substring(item.getRouteId().indexOf('_') + 1);
            InfoResponse info = OfflineMapManager.getInstance(context).loadInfo(Integer.parseInt(id));
            // 4 is the failure code; going on needs status 1 and a URL.
            if (info.getStatus() != 1 || info.getUrl() == null) {
                return 4;
            }
            // The file name is the last path segment, so a URL ending in /map/city.dat gives
            // city.dat.
            fileName = info.getUrl().substring(info.getUrl().lastIndexOf('/') + 1);
            version = String.valueOf(info.getVersion());
            File dir = new File(DataFileUtils.getDataDir(item.getRemark()));
            dir.mkdirs();
            File tmp = new File(dir, fileName + ".tmp");
            // length() is 0 when the .tmp file does not exist, so a fresh download sends no Range
            // header.
            long done = tmp.length();
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            // Only a 206 reply appends. Any other reply resets done to 0 and overwrites the file.
            // For example, 400 bytes on disk plus a 206 carrying 600 bytes gives done 400 and
            // total 1000.
            boolean append = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            done = append ? done : 0;
            total = done + connection.getContentLength();
            // Checks space for the remaining bytes only and returns 3 after the no-space
            // broadcast.
            if (dir.getUsableSpace() < total - done) {
                connection.disconnect();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.lordatec.offlinemap.sdNoSpace"));
                return 3;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp, append);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    // Checked before each write, so a pause or delete loses at most the chunk just
                    // read, and the .tmp file keeps the earlier bytes for a later Range resume. A
                    // null result leaves the item's strategy unchanged.
                    if (!isDownloading()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Adds each chunk, up to 8192 bytes, to the manager's running total.
                    OfflineMapManager.getInstance(context).addDownloaded(n);
                    publishProgress(done);
                }
            } finally {
                in.close();
                out.close();
            }
            // Returns 1 only if the rename succeeds; otherwise it returns 4 and the .tmp file
            // stays.
            return tmp.renameTo(new File(dir, fileName)) ? 1 : 4;
        } catch (Exception e) {
            e.printStackTrace();
            return 4;
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        NaviOption current = current();
        // Progress is dropped once the item is deleted or no longer at strategy 2.
        if (current != null && current.getStrategy() == 2) {
            current.setWaypoints(new String[]{fileName});
            // distance holds the total and duration the bytes done, for example 400 of 1000.
            current.setDistance(total);
            current.setDuration((Long) values[0]);
            OfflineMapManager.getInstance(context).updateItem(current);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        NaviOption current = current();
        // Skipped for a null result and for items no longer at strategy 2, so a late result cannot
        // overwrite a pause.
        if (result != null && current != null && current.getStrategy() == 2) {
            // The result code, 1, 3 or 4, becomes the new strategy.
            current.setStrategy((Integer) result);
            if ((Integer) result == 1) {
                current.setWaypoints(new String[]{fileName});
                current.setPhone(fileName);
                current.setTravelMode(version);
                current.setDistance(total);
                // On success distance and duration both hold the total, and count is set to 100.
                current.setDuration(total);
                current.setCount(100);
            }
            OfflineMapManager.getInstance(context).updateItem(current);
        }
        // Runs for every outcome, a stop included, so the next queued item can start.
        OfflineMapService.downloadNext(context);
    }
}
