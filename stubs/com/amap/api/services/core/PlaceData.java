// Stand-in helper (no SDK class): the place data that the POI search and reverse-geocoding stand-ins search,
// read once from stubs/data/places.tsv (the stubs folder is found beside the jdk.net.hosts.file stubs/hosts,
// else as ./stubs). The backend stand-in's suggestion endpoint reads the same file.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads stubs/data/places.tsv once into lists of cities, places and roads, chosen by each row's
 * first tab-separated field; get() builds the shared instance on first use, and the lookups scan
 * those lists in file order, so the first match wins.
 */
public final class PlaceData {
	public static final class City {
		public final String code;
		public final String name;
		final double west, south, east, north;

		City(String[] f) {
			code = f[1];
			name = f[2];
			String[] box = f[3].split(",");
			west = Double.parseDouble(box[0]);
			south = Double.parseDouble(box[1]);
			east = Double.parseDouble(box[2]);
			north = Double.parseDouble(box[3]);
		}
	}

	public static final class Place {
		public final String id, name, category, cityCode, address, tel;
		public final double latitude, longitude;

		Place(String[] f) {
			id = f[1];
			name = f[2];
			category = f[3];
			cityCode = f[4];
			address = f[5];
			tel = f[6];
			String[] point = f[7].split(",");
			longitude = Double.parseDouble(point[0]);
			latitude = Double.parseDouble(point[1]);
		}
	}

	public static final class Road {
		public final String id, name, cityCode;
		/** longitude, latitude pairs of the road's line */
		final double[] line;

		Road(String[] f) {
			id = f[1];
			name = f[2];
			cityCode = f[3];
			String[] points = f[4].split(";");
			line = new double[points.length * 2];
			for (int i = 0; i < points.length; i++) {
				String[] point = points[i].split(",");
				line[i * 2] = Double.parseDouble(point[0]);
				line[i * 2 + 1] = Double.parseDouble(point[1]);
			}
		}

		/** The point of the road's line nearest to the given one, as {latitude, longitude}. */
		public double[] nearestPoint(double latitude, double longitude) {
			double[] best = { line[1], line[0] };
			double bestDistance = distance(latitude, longitude, best[0], best[1]);
			// Longitude differences are scaled by the cosine of the query latitude so that each
			// segment's projection works on roughly equal units; t is clamped to 0..1, and a road
			// with only one point returns that point.
			double scale = Math.cos(Math.toRadians(latitude));
			for (int i = 0; i + 3 < line.length; i += 2) {
				double x1 = line[i], y1 = line[i + 1], x2 = line[i + 2], y2 = line[i + 3];
				double dx = (x2 - x1) * scale, dy = y2 - y1;
				double length = dx * dx + dy * dy;
				double t = length == 0 ? 0 : ((longitude - x1) * scale * dx + (latitude - y1) * dy) / length;
				t = Math.max(0, Math.min(1, t));
				double lat = y1 + (y2 - y1) * t, lng = x1 + (x2 - x1) * t;
				double d = distance(latitude, longitude, lat, lng);
				if (d < bestDistance) {
					bestDistance = d;
					best = new double[] { lat, lng };
				}
			}
			return best;
		}
	}

	private static PlaceData instance;

	public final List<City> cities = new ArrayList<City>();
	public final List<Place> places = new ArrayList<Place>();
	public final List<Road> roads = new ArrayList<Road>();

	private PlaceData(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			for (String line; (line = reader.readLine()) != null;) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t", -1);
				if ("city".equals(f[0])) {
					cities.add(new City(f));
				} else if ("poi".equals(f[0])) {
					places.add(new Place(f));
				} else if ("road".equals(f[0])) {
					roads.add(new Road(f));
				}
			}
		} finally {
			reader.close();
		}
	}

	public static synchronized PlaceData get() throws AMapException {
		if (instance == null) {
			String hosts = System.getProperty("jdk.net.hosts.file");
			File stubs = hosts != null ? new File(hosts).getAbsoluteFile().getParentFile() : new File("stubs");
			try {
				instance = new PlaceData(new File(stubs, "data/places.tsv"));
			} catch (IOException e) {
				throw new AMapException("place data unreadable: " + e.getMessage());
			}
		}
		return instance;
	}

	public City city(String code) {
		for (City city : cities) {
			if (city.code.equals(code)) {
				return city;
			}
		}
		return null;
	}

	/** The city whose bounds hold the point, or null. */
	public City cityAt(double latitude, double longitude) {
		for (City city : cities) {
			if (longitude >= city.west && longitude <= city.east && latitude >= city.south && latitude <= city.north) {
				return city;
			}
		}
		return null;
	}

	/** True when the city given by code or name is the one with this code. */
	public boolean isCity(String codeOrName, String cityCode) {
		City city = city(cityCode);
		return codeOrName.equals(cityCode) || city != null && codeOrName.equals(city.name);
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
