// Stand-in for the search SDK's PoiSearch: searches the place data (PlaceData) by keyword, category, city and
// distance from a centre, nearest first when a centre is given, and returns the page asked for (pages from 0).
// When a keyword finds nothing in the city asked for, the result names the other cities where it is found.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword.trim();
			this.category = category == null ? "" : category.trim();
			this.city = city == null ? "" : city.trim();
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	private final Query query;
	private SearchBound bound;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public Query getQuery() {
		return query;
	}

	private static boolean matches(String text, String part) {
		return part.isEmpty() || text.contains(part);
	}

	private boolean matchesWords(PlaceData.Place place) {
		boolean keyword = matches(place.name, query.keyword) || matches(place.category, query.keyword)
				|| matches(place.address, query.keyword);
		return keyword && matches(place.category, query.category);
	}

	private int distance(PlaceData.Place place) {
		return bound == null ? -1 : (int) PlaceData.distance(bound.center.getLatitude(), bound.center.getLongitude(),
				place.latitude, place.longitude);
	}

	/**
	 * Searches the local place data, where the SDK's searchPOI sends a request to the AMap
	 * service; the Context given to the constructor is ignored.
	 */
	public PoiResult searchPOI() throws AMapException {
		PlaceData data = PlaceData.get();
		List<PoiItem> found = new ArrayList<PoiItem>();
		Map<String, Integer> otherCities = new LinkedHashMap<String, Integer>();
		for (PlaceData.Place place : data.places) {
			if (!matchesWords(place)) {
				continue;
			}
			int distance = distance(place);
			if (bound != null && distance > bound.radius) {
				continue;
			}
			if (!query.city.isEmpty() && !data.isCity(query.city, place.cityCode)) {
				Integer count = otherCities.get(place.cityCode);
				otherCities.put(place.cityCode, count == null ? 1 : count + 1);
				continue;
			}
			found.add(new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude), place.name,
					place.address, place.cityCode, place.tel, distance));
		}
		if (bound != null) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return a.getDistance() - b.getDistance();
				}
			});
		}
		List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
		if (found.isEmpty() && !query.keyword.isEmpty()) {
			for (Map.Entry<String, Integer> entry : otherCities.entrySet()) {
				PlaceData.City city = data.city(entry.getKey());
				suggestions.add(new SuggestionCity(city != null ? city.name : entry.getKey(), entry.getKey(),
						entry.getValue()));
			}
		}
		int pageSize = Math.max(1, query.pageSize);
		int from = Math.min(found.size(), Math.max(0, query.pageNum) * pageSize);
		List<PoiItem> page = new ArrayList<PoiItem>(found.subList(from, Math.min(found.size(), from + pageSize)));
		return new PoiResult(page, (found.size() + pageSize - 1) / pageSize, suggestions);
	}
}
