/*
 * Runs AMap POI searches and keeps the state of the last one: the current PoiSearch, the search
 * key, the converted POI list, the page count and any suggested cities. search builds a query from
 * the key and runs its first page; the query is either a keyword in a city, a keyword around a
 * point, or a category around a point. searchCity reruns the keyword in a given city, and getPage
 * fetches further pages of whichever query was built last. Each result list is converted to Poi
 * objects with their distance to the key's location and sorted nearest first. Outcomes come back
 * as int codes, and failures as exceptions.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lordatec.flynavi.common.util.GeoUtils;
import com.lordatec.flynavi.common.util.PinyinUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.Area;
import com.lordatec.flynavi.model.CityItem;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiSearchKey;
import com.lordatec.flynavi.model.RTGeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearcher {
    private static PoiSearcher instance = null;
    private Context context = null;
    /**
     * Page count of the most recent query; search, searchCity and getPage all overwrite it.
     */
    private int pageCount = 0;
    /**
     * search and searchCity replace this object and getPage reuses it, so getPage requires that
     * one of them ran first.
     */
    private volatile PoiSearch poiSearch = null;
    private List pois = null;
    private PoiSearchKey searchKey = null;
    /**
     * Cities offered by the service when a city search found no POIs. Only searchInCity sets this
     * field, and it may be null.
     */
    private List suggestionCities = null;

    private PoiSearcher(Context context) {
        this.context = context;
    }

    public static PoiSearcher getInstance(Context context) {
        if (instance == null) {
            synchronized (PoiSearcher.class) {
                if (instance == null) {
                    instance = new PoiSearcher(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // 转换搜索结果并按与中心点的距离排序
    private List toPoiList(List list, RTGeoPoint center) {
        List<Poi> pois = null;
        boolean empty = true;
        if (!(list == null || list.isEmpty())) {
            empty = false;
        }
        // Returns null, not an empty list, for null or empty input.
        if (!empty) {
            int size = list.size();
            ArrayList arrayList = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                Poi poi = Poi.fromPoiItem((PoiItem) list.get(i));
                // Distance is GeoUtils' meter value truncated to int, measured to the key's
                // location; for example, 249.8 m becomes 249.
                poi.setDistance((int) GeoUtils.getDistanceMeters(poi.getLongitude(), poi.getLatitude(), center.getLongitude(), center.getLatitude()));
                arrayList.add(poi);
            }
            // Collections.sort is stable, so POIs at the same distance keep the service's order.
            Collections.sort(arrayList, new DistanceComparator(this));
            pois = arrayList;
        }
        return pois;
    }

    private void updatePois(List list) {
        this.pois = toPoiList(list, this.searchKey.getLocation());
    }

    // 在建议城市中查找当前所在城市
    private String findCurrentCityCode(List list) {
        // The current area comes from AreaLocator. With no area, or with no suggested city whose
        // code matches it, null is returned.
        Area area = AreaLocator.getInstance(this.context).getArea();
        if (area != null) {
            for (CityItem cityItem : (List<CityItem>) list) {
                if (cityItem.getCityCode().equals(area.getCityCode())) {
                    return cityItem.getCityCode();
                }
            }
        }
        return null;
    }

    private int searchInCity() throws FlynaviException, CodedException {
        try {
            boolean noPois;
            // Always starts at the first page, even if the query was paged before.
            this.poiSearch.getQuery().setPageNum(0);
            PoiResult searchPOI = this.poiSearch.searchPOI();
            List pois = searchPOI.getPois();
            if (pois == null || pois.isEmpty()) {
                noPois = true;
            } else {
                noPois = false;
            }
            if (noPois) {
                pois = searchPOI.getSearchSuggestionCitys();
                boolean noSuggestions;
                if (pois == null || pois.isEmpty()) {
                    noSuggestions = true;
                } else {
                    noSuggestions = false;
                }
                if (noSuggestions) {
                    // No POIs and no suggested cities gives 1001, and the earlier pois and
                    // suggestions are left unchanged.
                    return 1001;
                }
            }
            pois = searchPOI.getPois();
            noPois = pois == null || pois.isEmpty();
            if (noPois) {
                List<SuggestionCity> suggestionCities = searchPOI.getSearchSuggestionCitys();
                boolean noSuggestions = suggestionCities == null || suggestionCities.isEmpty();
                List list = null;
                // Suggested cities are converted to CityItem with a pinyin sort name and kept for
                // getSuggestionCities.
                if (!noSuggestions) {
                    int size = suggestionCities.size();
                    list = new ArrayList(size);
                    for (int i = 0; i < size; i++) {
                        CityItem city = CityItem.fromSuggestionCity(suggestionCities.get(i));
                        city.setSortName(PinyinUtil.toPinyin(city.getName()));
                        list.add(city);
                    }
                }
                this.suggestionCities = list;
                String cityCode = findCurrentCityCode(this.suggestionCities);
                // If the current city is among the suggestions, the keyword is searched there:
                // results give 1004, with pois and pageCount set by searchCity, and no results
                // give 1001. A city that is not among the suggestions gives 1002.
                if (TextUtils.isEmpty(cityCode)) {
                    return 1002;
                }
                if (searchCity(cityCode) == 1003) {
                    return 1004;
                }
                return 1001;
            }
            // Results found in the key's own city give 1003.
            this.pageCount = searchPOI.getPageCount();
            updatePois(searchPOI.getPois());
            return 1003;
        } catch (AMapException e) {
            // Only the unknown-host message maps to FlynaviException. Every other AMapException
            // becomes CodedException, and neither exception carries the original as its cause.
            if ("未知主机 - UnKnowHostException".equals(e.getErrorMessage())) {
                throw new FlynaviException();
            }
            throw new CodedException();
        }
    }

    private int searchInBound() throws FlynaviException, CodedException {
        try {
            int i = 0;
            this.poiSearch.getQuery().setPageNum(0);
            PoiResult searchPOI = this.poiSearch.searchPOI();
            List pois = searchPOI.getPois();
            if (pois == null || pois.isEmpty()) {
                i = 1;
            }
            // Bound searches have no city fallback: no POIs gives 1001 and leaves the earlier pois
            // and pageCount untouched.
            if (i != 0) {
                return 1001;
            }
            this.pageCount = searchPOI.getPageCount();
            this.pois = toPoiList(searchPOI.getPois(), this.searchKey.getLocation());
            return 1003;
        } catch (AMapException e) {
            if ("未知主机 - UnKnowHostException".equals(e.getErrorMessage())) {
                throw new FlynaviException();
            }
            throw new CodedException();
        }
    }

    public final int search(PoiSearchKey poiSearchKey) throws FlynaviException, CodedException {
        PoiSearch.Query query;
        PoiSearch.SearchBound bound;
        // Gives the calling thread a Looper if it has none before any PoiSearch is built or run.
        // searchCity and getPage use the same guard.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // The key is stored first, so even a search with no results changes getSearchKey and the
        // location used for distances.
        this.searchKey = poiSearchKey;
        switch (this.searchKey.getSearchType()) {
            case 1:
                // Type 1 is a keyword search limited to the key's city. Here and below, the key's
                // page number is used as the page size.
                query = new PoiSearch.Query(this.searchKey.getKeyword(), "", this.searchKey.getCity());
                query.setPageSize(this.searchKey.getPageNum());
                this.poiSearch = new PoiSearch(this.context, query);
                break;
            case 2:
                query = new PoiSearch.Query(this.searchKey.getKeyword(), "", "");
                query.setPageSize(this.searchKey.getPageNum());
                // Types 2 and 3 search a circle of the key's range around its location, type 2 by
                // keyword and type 3 by category.
                bound = new PoiSearch.SearchBound(this.searchKey.getLocation().toLatLonPoint(), this.searchKey.getRange());
                this.poiSearch = new PoiSearch(this.context, query);
                this.poiSearch.setBound(bound);
                break;
            case 3:
                query = new PoiSearch.Query("", this.searchKey.getCategory(), "");
                query.setPageSize(this.searchKey.getPageNum());
                bound = new PoiSearch.SearchBound(this.searchKey.getLocation().toLatLonPoint(), this.searchKey.getRange());
                this.poiSearch = new PoiSearch(this.context, query);
                this.poiSearch.setBound(bound);
                break;
        }
        switch (this.searchKey.getSearchType()) {
            case 1:
                return searchInCity();
            case 2:
                return searchInBound();
            case 3:
                return searchInBound();
            default:
                // Any other type builds no new query and returns -1, leaving the previous
                // PoiSearch in place.
                return -1;
        }
    }

    /**
     * Reads the keyword and page size from the stored key, so a search must have run first. The
     * key's city changes only when POIs are found, so later paging uses the city that produced
     * results.
     */
    public final int searchCity(String cityCode) throws FlynaviException, CodedException {
        boolean noPois = false;
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            PoiSearch.Query query = new PoiSearch.Query(this.searchKey.getKeyword(), "", cityCode);
            query.setPageNum(0);
            query.setPageSize(this.searchKey.getPageNum());
            this.poiSearch = new PoiSearch(this.context, query);
            PoiResult searchPOI = this.poiSearch.searchPOI();
            List pois = searchPOI.getPois();
            if (pois == null || pois.isEmpty()) {
                noPois = true;
            }
            if (noPois) {
                return 1001;
            }
            this.pageCount = searchPOI.getPageCount();
            updatePois(searchPOI.getPois());
            this.searchKey.setCity(cityCode);
            return 1003;
        } catch (AMapException e) {
            if ("未知主机 - UnKnowHostException".equals(e.getErrorMessage())) {
                throw new FlynaviException();
            }
            throw new CodedException();
        }
    }

    public final PoiSearchKey getSearchKey() {
        return this.searchKey;
    }

    public final List getPage(int i) throws FlynaviException, CodedException {
        try {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Callers count pages from 1 and the service counts from 0, so page 2 asks for index
            // 1. The list is returned rather than stored in pois, and it is null for an empty
            // page.
            this.poiSearch.getQuery().setPageNum(i - 1);
            PoiResult searchPOI = this.poiSearch.searchPOI();
            this.pageCount = searchPOI.getPageCount();
            return toPoiList(searchPOI.getPois(), this.searchKey.getLocation());
        } catch (AMapException e) {
            if ("未知主机 - UnKnowHostException".equals(e.getErrorMessage())) {
                throw new FlynaviException();
            }
            throw new CodedException();
        }
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final List getPois() {
        return this.pois;
    }

    public final List getSuggestionCities() {
        return this.suggestionCities;
    }
}
