/*
 * Thin wrapper over SearchHistoryStore that loads recent POIs, saves one POI or clears them all,
 * and passes each store result straight back to the caller.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;

import com.lordatec.flynavi.common.storage.SearchHistoryStore;
import com.lordatec.flynavi.model.Poi;

import java.util.List;

public final class PoiProvider {

    private SearchHistoryStore poiStore = null;

    public PoiProvider(Context context){
        poiStore = new SearchHistoryStore(context.getApplicationContext());
    }

    public final List<Poi> getPois(){
        return poiStore.loadRecent();
    }

    public final boolean savePoi(Poi poi){
        return poiStore.saveRecord(poi);
    }

    public final boolean clearPois(){
        return poiStore.clearRecords();
    }

}
