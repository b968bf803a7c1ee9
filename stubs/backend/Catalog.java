/*
 * Part of the stand-in for the app's backend (see BackendServer): the data it serves from its data
 * file stubs/backend/data.json (city areas, traffic indices and events, merchants, coupons with
 * stock, recommend positions, offline data) and the suggestions from the POI-search stand-in's place
 * data (PlaceData), with the queries over them.
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import com.amap.api.services.core.PlaceData;

import org.json.JSONArray;
import org.json.JSONObject;

final class Catalog {
	final JSONObject data;
	final long loadTime = System.currentTimeMillis();

	Catalog(File file) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		for (JSONObject event : list("events")) {
			event.put("stime", loadTime);
			event.put("etime", loadTime + event.getLong("lentime"));
		}
	}

	List<JSONObject> list(String key) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** The item of the list whose key has this value (compared as text), or null. */
	JSONObject find(String list, String key, Object value) throws Exception {
		for (JSONObject item : list(list)) {
			if (item.get(key).toString().equals(String.valueOf(value))) {
				return item;
			}
		}
		return null;
	}

	/** The city area holding this coordinate, or null. */
	JSONObject areaAt(double lng, double lat) throws Exception {
		for (JSONObject area : list("areas")) {
			if (lng >= area.getDouble("west") && lng <= area.getDouble("east")
					&& lat >= area.getDouble("south") && lat <= area.getDouble("north")) {
				return area;
			}
		}
		return null;
	}

	/** Events of the city (or else the province) changed after sinceTime. */
	JSONArray events(Long sinceTime, int province, int city) throws Exception {
		JSONArray result = new JSONArray();
		long now = System.currentTimeMillis();
		for (JSONObject e : list("events")) {
			if ((city > 0 ? e.getInt("cty") == city : province <= 0 || e.getInt("prv") == province)
					&& e.getLong("etime") > now && (sinceTime == null || e.getLong("stime") > sinceTime)) {
				result.put(e);
			}
		}
		return result;
	}

	/** Forecast speed in km/h of the city at an hour of the day. */
	double speed(int cityCode, int hour) throws Exception {
		JSONObject indices = data.getJSONObject("indices");
		JSONArray speeds = indices.optJSONArray(String.valueOf(cityCode));
		return (speeds != null ? speeds : indices.getJSONArray("default")).getDouble(hour % 24);
	}

	/** Hourly forecast speeds ("HH:mm-HH:mm" to km/h) from the current hour to the end of the day. */
	JSONArray timeList(int cityCode) throws Exception {
		JSONArray list = new JSONArray();
		for (int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); hour < 24; hour++) {
			String range = String.format("%02d:00-%s", hour, hour == 23 ? "23:59" : String.format("%02d:00", hour + 1));
			list.put(new JSONObject().put("time", range).put("speed", speed(cityCode, hour)));
		}
		return list;
	}

	static boolean has(JSONArray array, Object value) throws Exception {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (String.valueOf(array.get(i)).equals(String.valueOf(value))) {
				return true;
			}
		}
		return false;
	}


	/** A coupon as the app reads it: what is left in stock, its merchants, seconds until it starts. */
	static JSONObject couponJson(JSONObject c) throws Exception {
		String text = c.getString("name") + " " + c.getString("description");
		return new JSONObject(c.toString()).put("price", c.getDouble("nowPrice")).put("remainCount", c.getInt("stock"))
				.put("businessCount", c.getJSONArray("poiIds").length()).put("viewCount", c.optInt("viewCount"))
				.put("countdown", (int) ((c.getLong("startTime") - System.currentTimeMillis()) / 1000))
				.put("weixinContent", text).put("weiboContent", text).put("msgContent", text);
	}

	/** A merchant as the app reads it, with its coupon count and its distance from (x, y). */
	JSONObject merchantJson(JSONObject m, double x, double y, boolean detail) throws Exception {
		JSONObject json = new JSONObject(m.toString());
		JSONArray coupons = new JSONArray();
		for (JSONObject c : list("coupons")) {
			if (has(c.getJSONArray("poiIds"), m.getString("poiId"))) {
				coupons.put(couponJson(c));
			}
		}
		json.put("couponsNum", coupons.length());
		if (x != 0 || y != 0) {
			json.put("dist", (int) PlaceData.distance(y, x, m.getDouble("y"), m.getDouble("x")));
		}
		if (detail) {
			json.put("coupons", coupons);
			String text = m.getString("name") + " " + m.optString("address") + " " + m.optString("tel");
			json.put("weixinContent", text).put("weiboContent", text).put("msgContent", text);
		}
		return json;
	}

	/** Merchants of the city that pass the filter, nearest first, one page of them. */
	JSONArray merchants(Filter filter, int cityId, final double x, final double y, int page, int pageSize) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject m : list("merchants")) {
			if ((cityId <= 0 || m.getString("cityId").equals(String.valueOf(cityId))) && filter.accept(m)) {
				found.add(merchantJson(m, x, y, false));
			}
		}
		Collections.sort(found, (a, b) -> Integer.compare(a.optInt("dist"), b.optInt("dist")));
		return page(found, page, pageSize);
	}

	JSONArray coupons(Filter filter, int cityId, int page, int pageSize) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject c : list("coupons")) {
			if ((cityId <= 0 || c.getString("cityId").equals(String.valueOf(cityId))) && filter.accept(c)) {
				found.add(couponJson(c));
			}
		}
		return page(found, page, pageSize);
	}

	/** Pages count from 0. */
	static JSONArray page(List<JSONObject> list, int page, int pageSize) {
		JSONArray result = new JSONArray();
		int size = pageSize > 0 ? pageSize : list.size();
		for (int i = page * size; i >= 0 && i < Math.min(list.size(), (page + 1) * size); i++) {
			result.put(list.get(i));
		}
		return result;
	}

	/** Suggestion names: places of the city (name or code) whose name or category holds the keyword. */
	static JSONArray suggest(String keyword, String city, String category) throws Exception {
		PlaceData data = PlaceData.get();
		JSONArray names = new JSONArray();
		for (PlaceData.Place place : data.places) {
			if (names.length() < 10 && (city == null || city.isEmpty() || data.isCity(city, place.cityCode))
					&& (keyword == null || place.name.contains(keyword) || place.category.contains(keyword))
					&& (category == null || place.category.contains(category))) {
				names.put(place.name);
			}
		}
		return names;
	}

	interface Filter {
		boolean accept(JSONObject item) throws Exception;
	}
}
