/*
 * Keeps the list of offline data items as NaviOption records backed by DownloadDao, and notifies
 * OfflineDataListener callbacks on changes. Building the singleton runs syncLaneData once, which
 * reconciles the stored records with the lane data files on disk before any caller sees the list.
 * After that, addItems, updateItem and removeItem change the in-memory list and the DAO together,
 * each followed by a notification; saveItems writes only to the DAO. loadDetail and loadInfo fetch
 * server responses through NetRequestProvider and do not touch the list.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.DownloadDao;
import com.lordatec.flynavi.common.net.request.InfoRequest;
import com.lordatec.flynavi.common.request.VersionCheckRequest;
import com.lordatec.flynavi.common.http.result.InfoResponse;
import com.lordatec.flynavi.common.http.result.VersionCheckResponse;
import com.lordatec.flynavi.common.util.DataFileUtils;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviOption;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class OfflineMapManager {
    private static OfflineMapManager instance = null;
    private ArrayList listeners = new ArrayList();
    private Context context = null;
    private DownloadDao db = null;
    /**
     * Byte counter that only grows through addDownloaded and starts at zero for each instance.
     */
    private long downloadedBytes = 0;
    private ArrayList items = null;

    private OfflineMapManager(Context context) {
        this.context = context.getApplicationContext();
        this.db = new DownloadDao(this.context);
        this.downloadedBytes = 0;
        syncLaneData();
    }

    public static synchronized OfflineMapManager getInstance(Context context) {
        OfflineMapManager offlineMapManager;
        synchronized (OfflineMapManager.class) {
            if (instance == null) {
                instance = new OfflineMapManager(context);
            }
            offlineMapManager = instance;
        }
        return offlineMapManager;
    }

    // 扫描本地车道数据文件，并与数据库中的记录合并
    private void syncLaneData() {
        this.items = this.db.getAllItems();
        for (int i = 0; i < this.items.size(); i++) {
            NaviOption naviOption2 = (NaviOption) this.items.get(i);
            // Stored items with strategy 0, 2 or 5 are rewritten to 3 and saved before the file
            // scan, so the merge below never sees those values.
            if (naviOption2.getStrategy() == 0 || naviOption2.getStrategy() == 2 || naviOption2.getStrategy() == 5) {
                naviOption2.setStrategy(3);
                this.db.updateItem(naviOption2);
            }
        }
        ArrayList<NaviOption> arrayList = null;
        String dataDir = DataFileUtils.getDataDir("lane");
        File file = new File(dataDir);
        File[] listFiles;
        if (file.isDirectory() && (listFiles = file.listFiles()) != null && listFiles.length > 0) {
            arrayList = new ArrayList<>();
            for (File file2 : listFiles) {
                String name = file2.getName();
                if (file2.isFile() && StringUtil.isNotEmpty(name) && !name.equals("Cross.dat")) {
                    String[] split;
                    if (name.lastIndexOf(".") != -1) {
                        split = name.substring(0, file2.getName().lastIndexOf(".")).split("_");
                    } else {
                        split = name.split("_");
                    }
                    // Each file except Cross.dat must be named key_version with an optional
                    // extension, where the version is a positive integer. Names such as abc.dat,
                    // abc_0.dat or a_b_3.dat fail this check, and the file is deleted.
                    if (split == null || split.length != 2 || StringUtil.parseInt(split[1], -1) <= 0 || !StringUtil.isNotEmpty(split[0])) {
                        file2.delete();
                    } else {
                        NaviOption naviOption = new NaviOption();
                        // For example, abc_12.dat splits into abc and 12 and becomes a record with
                        // route id lane_abc and travel mode 12.
                        naviOption.setRouteId("lane_" + split[0]);
                        naviOption.setRemark("lane");
                        naviOption.setTravelMode(split[1]);
                        naviOption.setPhone(file2.getName());
                        naviOption.setStrategy(1);
                        naviOption.setAddress(this.context.getString(R.string.offline_map_lane_data));
                        naviOption.setUseHighway(false);
                        naviOption.setWaypoints(new String[]{file2.getName()});
                        // Distance and duration both take the file size in bytes.
                        naviOption.setDistance(file2.length());
                        naviOption.setDuration(naviOption.getDistance());
                        naviOption.setCount(100);
                        arrayList.add(naviOption);
                    }
                }
            }
        }
        if (arrayList != null && !arrayList.isEmpty()) {
            for (NaviOption naviOption3 : arrayList) {
                // Matching goes through indexOf and so through NaviOption's equals. A scanned file
                // pairs with a stored record only when equals says they match.
                int indexOf = this.items.indexOf(naviOption3);
                if (indexOf >= 0) {
                    NaviOption naviOption2 = (NaviOption) this.items.get(indexOf);
                    // Travel modes are compared as numbers, with an unparsable value counting as
                    // 0. Stored 10 against file 12: the old record and its data go, and the file's
                    // record is inserted. Stored 12 against file 10: the file's data is deleted
                    // and the stored record stays. Equal modes replace the record only when its
                    // strategy is not 1, and its temp file is cleared first.
                    if (StringUtil.parseInt(naviOption2.getTravelMode(), 0) < StringUtil.parseInt(naviOption3.getTravelMode(), 0)) {
                        this.db.deleteItem(naviOption2);
                        this.items.remove(indexOf);
                        DataFileUtils.deleteData(naviOption2);
                        // The value returned by insertItem becomes the sequence, which updateItem
                        // later carries over.
                        naviOption3.setSequence(this.db.insertItem(naviOption3));
                        this.items.add(naviOption3);
                    } else if (naviOption2.getStrategy() != 1 && StringUtil.parseInt(naviOption2.getTravelMode(), 0) == StringUtil.parseInt(naviOption3.getTravelMode(), 0)) {
                        DataFileUtils.clearTmpFile(naviOption2);
                        this.db.deleteItem(naviOption2);
                        this.items.remove(indexOf);
                        naviOption3.setSequence(this.db.insertItem(naviOption3));
                        this.items.add(naviOption3);
                    } else if (StringUtil.parseInt(naviOption2.getTravelMode(), 0) > StringUtil.parseInt(naviOption3.getTravelMode(), 0)) {
                        DataFileUtils.deleteData(naviOption3);
                    }
                } else {
                    naviOption3.setSequence(this.db.insertItem(naviOption3));
                    this.items.add(naviOption3);
                }
            }
        }
        if (this.items != null && !this.items.isEmpty()) {
            // 删除数据文件已不存在的已下载车道数据记录
            ArrayList removed = new ArrayList();
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                NaviOption naviOption2 = (NaviOption) this.items.get(i2);
                // Lane records with strategy 1 whose data DataFileUtils reports as not ready are
                // deleted from the DAO. They are collected first and removed from the list after
                // the loop, so the index loop is not disturbed.
                if (naviOption2.getStrategy() == 1 && "lane".equals(naviOption2.getRemark()) && !DataFileUtils.isDataReady(naviOption2)) {
                    this.db.deleteItem(naviOption2);
                    removed.add(naviOption2);
                }
            }
            if (removed.size() > 0) {
                this.items.removeAll(removed);
            }
        }
    }

    /**
     * Runs on the caller's thread while holding this manager's lock, so a listener that blocks
     * also holds up the caller.
     */
    private synchronized void notifyListeners() {
        for (OfflineDataListener offlineDataListener : (ArrayList<OfflineDataListener>) this.listeners) {
            offlineDataListener.onDataChanged();
        }
    }

    public final VersionCheckResponse loadDetail(int i) throws FlynaviException, CodedException {
        VersionCheckRequest versionCheckRequest = new VersionCheckRequest();
        versionCheckRequest.setVersion(i);
        return (VersionCheckResponse) new NetRequestProvider(this.context).requestWithRelogin(versionCheckRequest);
    }

    public final ArrayList getItems() {
        // Returns a shallow copy. Callers can reorder or resize it without affecting the manager,
        // but the NaviOption objects are shared.
        return (ArrayList) this.items.clone();
    }

    public final void addDownloaded(long j) {
        this.downloadedBytes += j;
    }

    public final void addListener(OfflineDataListener offlineDataListener) {
        if (!this.listeners.contains(offlineDataListener)) {
            this.listeners.add(offlineDataListener);
        }
    }

    public final void addItems(List list) {
        boolean empty = true;
        // Null or empty input does nothing, not even a notification.
        if (list != null && !list.isEmpty()) {
            empty = false;
        }
        if (!empty) {
            this.db.insertItems(list);
            this.items.addAll(list);
            notifyListeners();
        }
    }

    public final boolean containsItem(NaviOption naviOption) {
        return this.items.contains(naviOption);
    }

    public final InfoResponse loadInfo(int id) throws FlynaviException, CodedException {
        InfoRequest infoRequest = new InfoRequest();
        infoRequest.setId(id);
        return (InfoResponse) new NetRequestProvider(this.context).requestWithRelogin(infoRequest);
    }

    public final void removeListener(OfflineDataListener offlineDataListener) {
        if (this.listeners.contains(offlineDataListener)) {
            this.listeners.remove(offlineDataListener);
        }
    }

    public final void saveItems(List list) {
        // Only the DAO is written; the in-memory list is not changed here, although listeners are
        // still notified.
        this.db.updateItems(list);
        notifyListeners();
    }

    public final boolean updateItem(NaviOption naviOption) {
        boolean updated = false;
        int indexOf = this.items.indexOf(naviOption);
        if (indexOf != -1) {
            // The incoming record takes the stored sequence, so the DAO update targets the
            // existing row.
            naviOption.setSequence(((NaviOption) this.items.get(indexOf)).getSequence());
            this.items.set(indexOf, naviOption);
            this.db.updateItem(naviOption);
            updated = true;
        }
        // Listeners are notified even when no match was found and false is returned.
        notifyListeners();
        return updated;
    }

    public final void removeItem(NaviOption naviOption) {
        this.items.remove(naviOption);
        this.db.deleteItem(naviOption);
        // Listeners are notified whether or not anything was removed.
        notifyListeners();
    }
}
