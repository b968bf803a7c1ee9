/*
 * Orders Poi objects by ascending distance for PoiSearcher's result sorting. Comparing 120 with
 * 450 gives -330, so the POI at 120 m comes first.
 */
package com.lordatec.flynavi.provider;

import com.lordatec.flynavi.model.Poi;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
    final PoiSearcher owner;

    DistanceComparator(PoiSearcher poiSearcher) {
        this.owner = poiSearcher;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Poi poi = (Poi) obj;
        Poi poi2 = (Poi) obj2;
        return poi.getDistance() - poi2.getDistance();
    }
}
