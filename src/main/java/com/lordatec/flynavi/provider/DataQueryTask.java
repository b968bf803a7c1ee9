/*
 * Runs a POI category search on an AsyncTask background thread and hands the result list to a
 * ListListener on the UI thread. One constructor finds the city name later by reverse-geocoding a
 * point, and the other takes the city name as given. doInBackground builds a PoiSearchRequest from
 * the city code, city name and category and runs it through the loader's request helper.
 * onPostExecute then reports the resolved city to the loader's poi and delivers the list only if
 * the loader's keyword still equals this task's city code.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.os.AsyncTask;

import com.lordatec.flynavi.common.request.PoiSearchRequest;
import com.lordatec.flynavi.common.http.result.PoiSearchResponse;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.List;

final class DataQueryTask extends AsyncTask {

    final PoiAddressLoader loader;
    private String cityName = "";
    private String cityCode;
    private RTGeoPoint location;
    private String category;
    /**
     * Selects whether queryList reverse-geocodes location before searching; the first constructor
     * sets it true and the second false.
     */
    private boolean byLocation = false;
    private ListListener listener;
    private Context context;

    public DataQueryTask(PoiAddressLoader loader, Context context, String area,
                         RTGeoPoint loc, String category) {
        super();
        this.loader = loader;
        this.location = loc;
        byLocation = true;

        this.context = context;
        cityCode = area;

        this.category = category;

    }

    public DataQueryTask(PoiAddressLoader loader, Context context, String area,
                         String area2, String category) {
        super();
        this.loader = loader;

        cityName = area2;
        byLocation = false;

        this.context = context;
        cityCode = area;

        this.category = category;
    }

    /**
     * execute must be given at least one ListListener, and only the first is kept.
     * FlynaviException and CodedException are swallowed, and they or a null response make this
     * return null, so the listener can receive a null list.
     */
    private List queryList(ListListener... params) {
        listener = params[0];
        try {
            if (byLocation) {
                ReverseGeocoder rg = new ReverseGeocoder(context);
                Area area = rg.fetchArea(location.getLongitude(), location.getLatitude());
                // If reverse geocoding finds no area, cityName keeps its "" initializer and the
                // search runs with an empty city name.
                if (area != null) {
                    cityName = area.getCityName();
                }
            }

            PoiSearchRequest request = new PoiSearchRequest(cityCode);
            request.setCity(cityName);
            request.setCategory(category);
            PoiSearchResponse response = (PoiSearchResponse) loader.requestHelper.execute(request);
            if (response != null) {
                return response.getResultList();
            }
        } catch (FlynaviException e) {
            // ignored
        } catch (CodedException e) {
            // ignored
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return queryList((ListListener[]) arg0);
    }

    @Override
    protected final void onPostExecute(Object items) {
        List l = (List) items;
        super.onPostExecute(l);
        if (byLocation && loader.poi != null) {
            loader.poi.onCityChanged(cityName);
        }

        // Drops stale results: if the loader's keyword has moved to another city code since this
        // task started, the list is never delivered.
        if (listener != null && loader.keyword != null && loader.keyword.equals(cityCode)) {
            listener.onListLoaded(l);
        }
    }

}
