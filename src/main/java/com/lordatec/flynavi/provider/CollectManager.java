/*
 * Wraps the local collect store and syncs it with the server. Local reads and writes pass straight
 * to PoiCollectStore, except that getCollects sorts the list before returning it. upload sends
 * that sorted list in one request. download replaces the whole local store with the server list,
 * after rewriting each entry's collect type and care-free flag. Both network methods wait for the
 * request result on the calling thread and let the declared exceptions propagate.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.PoiCollectStore;
import com.lordatec.flynavi.common.request.PoiCollectListRequest;
import com.lordatec.flynavi.common.request.PoiCollectUploadRequest;
import com.lordatec.flynavi.common.http.result.PoiCollectListResponse;
import com.lordatec.flynavi.common.http.result.PoiCollectResult;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.exception.UnknownException;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectManager {
    private Context context = null;
    private PoiCollectStore db = null;

    public CollectManager(Context context) {
        // Only the application context is kept, so the manager does not hold on to a short-lived
        // caller such as an activity.
        this.context = context.getApplicationContext();
        this.db = new PoiCollectStore(this.context);
    }

    public final PoiCollect findCollect(RTGeoPoint rTGeoPoint) {
        return this.db.findPoiCollect(rTGeoPoint);
    }

    /**
     * Sorts by PoiCollect's own natural ordering. A null or empty result from the store is
     * returned as it is, so callers must handle null.
     */
    public final List getCollects() {
        boolean empty = true;
        List allPoiCollects = this.db.getAllPoiCollects();
        if (!(allPoiCollects == null || allPoiCollects.isEmpty())) {
            empty = false;
        }
        if (!empty) {
            Collections.sort(allPoiCollects);
        }
        return allPoiCollects;
    }

    public final boolean deleteCollect(int id) {
        return this.db.deletePoiCollect(id);
    }

    public final boolean add(PoiCollect poiCollect) {
        return this.db.insertPoiCollect(poiCollect);
    }

    /**
     * A stored collect (one with a row id) is updated, a new one inserted.
     */
    public final boolean saveCollect(PoiCollect poiCollect) {
        return poiCollect.getId() > 0 ? updateCollect(poiCollect) : add(poiCollect);
    }

    public final boolean clearCollects() {
        return this.db.clearPoiCollects();
    }

    public final boolean updateCollect(PoiCollect poiCollect) {
        return this.db.updatePoiCollect(poiCollect);
    }

    public final boolean isFull() {
        // The store counts as full at 30 entries or more, so 29 gives false and 30 gives true. add
        // does not consult this check.
        return this.db.countPoiCollects() >= 30;
    }

    public final List getCareFreeCollects() {
        return this.db.getCarefreePoiCollects();
    }

    public final boolean upload() throws FlynaviException, CodedException, UnknownException {
        boolean uploaded = false;
        List collects = getCollects();
        NetRequestProvider netRequestProvider = new NetRequestProvider(this.context);
        PoiCollectUploadRequest poiCollectUploadRequest = new PoiCollectUploadRequest();
        poiCollectUploadRequest.setPois(collects);
        // The upload counts as done only when the response code equals the string "1"; any other
        // code returns false.
        if (((PoiCollectResult) netRequestProvider.request(poiCollectUploadRequest)).getCode().equals("1")) {
            uploaded = true;
        }
        return uploaded;
    }

    public final boolean download() throws FlynaviException, CodedException, UnknownException {
        boolean downloaded = false;
        List collects = ((PoiCollectListResponse) new NetRequestProvider(this.context).request(new PoiCollectListRequest())).getCollects();
        // A null list from the server leaves the local store untouched and returns false.
        if (collects != null) {
            boolean empty;
            if (collects == null || collects.isEmpty()) {
                empty = true;
            } else {
                empty = false;
            }
            if (!empty) {
                ArrayList arrayList = new ArrayList();
                // Counts only care-free collects whose type is neither "1" nor "2"; only the first
                // two of these keep the flag.
                int i = 1;
                // Example for care-free collects typed "1", "3", "4", "7" in that order: "1" is
                // kept, "3" becomes "5", "4" becomes "6", and "7" becomes "6" with its care-free
                // flag cleared. Collects that are not care-free all become "6".
                for (PoiCollect poiCollect : (List<PoiCollect>) collects) {
                    if (poiCollect.isCareFree()) {
                        if (!"1".equals(poiCollect.getCollectType()) && !"2".equals(poiCollect.getCollectType())) {
                            if (i == 1) {
                                poiCollect.setCollectType("5");
                            } else if (i == 2) {
                                poiCollect.setCollectType("6");
                            } else {
                                poiCollect.setCareFree(false);
                                poiCollect.setCollectType("6");
                            }
                            i++;
                        }
                    } else {
                        poiCollect.setCollectType("6");
                    }
                    arrayList.add(poiCollect);
                }
                collects = arrayList;
            }
            // The store is cleared before the server list is written. An empty list therefore
            // leaves no local collects, and a failed replace returns false with the old entries
            // already gone.
            this.db.clearPoiCollects();
            if (this.db.replacePoiCollects(collects)) {
                downloaded = true;
            }
        }
        return downloaded;
    }
}
