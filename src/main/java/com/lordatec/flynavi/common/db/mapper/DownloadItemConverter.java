/*
 * Maps a NaviOption used as a download record to and from a row; the static toContentValues and
 * toItem do the work, and the RowMapper overrides cast and delegate to them. NaviOption fields
 * carry download data: route id is the item key, address the name, phone the file name, distance
 * the total size, duration the downloaded size, name the URL, strategy the status, count the
 * percent, the highway flag the unzip flag, travel mode the version and remark the type. The
 * waypoints array holds the inner file names.
 */
package com.lordatec.flynavi.common.db.mapper;

import android.content.ContentValues;
import android.database.Cursor;

import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.model.NaviOption;

/**
 *  下载实体对象存储转换
 * 
 */
public final class DownloadItemConverter implements RowMapper {
	public final static ContentValues toContentValues(NaviOption item) {
		ContentValues value = new ContentValues();
		value.put("itemKey", item.getRouteId());
		value.put("name", item.getAddress());
		value.put("fileName", item.getPhone());
		value.put("totalSize", item.getDistance());
		value.put("downSize", item.getDuration());
		value.put("downUrl", item.getName());
		value.put("status", item.getStrategy());
		value.put("percent", item.getCount());
		value.put("needUnzip", item.isUseHighway());
		value.put("vsersion", item.getTravelMode());
		value.put("type", item.getRemark());

		// Joins the inner file names with "|" and no trailing separator, so {"a.dat","b.dat"}
		// becomes "a.dat|b.dat"; a null or empty array is stored as the empty string. Names must
		// not contain "|", since toItem splits on it.
		String[] innerFileName = item.getWaypoints();
		StringBuilder builder = new StringBuilder();
		if (innerFileName != null && innerFileName.length > 0) {
			for (int i = 0; i < innerFileName.length; i++) {
				builder.append(innerFileName[i]);
				if (i != innerFileName.length - 1) {
					builder.append("|");
				}
			}
		}
		value.put("innerFiles", builder.toString());
		return value;
	}

	public final static NaviOption toItem(Cursor c) {
		// All column indexes are looked up once, before any value is read.
		int seqIdx = c.getColumnIndex("id");
		int routeIdIdx = c.getColumnIndex("itemKey");
		int urlIdx = c.getColumnIndex("downUrl");
		int titleIdx = c.getColumnIndex("name");
		int fileNameIdx = c.getColumnIndex("fileName");
		int innerFileNameIdx = c.getColumnIndex("innerFiles");
		int statusIdx = c.getColumnIndex("status");
		int percentIdx = c.getColumnIndex("percent");
		int downSizeIdx = c.getColumnIndex("downSize");
		int totalSizeIdx = c.getColumnIndex("totalSize");
		int unzipIdx = c.getColumnIndex("needUnzip");
		int versionIdx = c.getColumnIndex("vsersion");
		int typeIdx = c.getColumnIndex("type");
		NaviOption item = new NaviOption();
		item.setSequence(c.getInt(seqIdx));
		item.setRouteId(c.getString(routeIdIdx));
		item.setName(c.getString(urlIdx));
		item.setAddress(c.getString(titleIdx));
		item.setPhone(c.getString(fileNameIdx));
		item.setDuration(c.getLong(downSizeIdx));
		item.setDistance(c.getLong(totalSizeIdx));
		// The unzip flag is written as a boolean and read back as true only when the column holds
		// 1.
		item.setUseHighway(c.getInt(unzipIdx) == 1);
		item.setStrategy(c.getInt(statusIdx));
		item.setCount(c.getInt(percentIdx));
		item.setTravelMode(c.getString(versionIdx));
		item.setRemark(c.getString(typeIdx));
		String waypointsStr = c.getString(innerFileNameIdx);
		// A null or empty column leaves the waypoints unset instead of giving an empty array. The
		// pipe is escaped because split takes a regex, where a bare "|" means alternation;
		// "a.dat|b.dat" gives {"a.dat","b.dat"}.
		if (!StringUtil.isEmpty((CharSequence) waypointsStr)) {
			String[] innerFileName = waypointsStr.split("\\|");
			if (innerFileName != null && innerFileName.length > 0) {
				item.setWaypoints(innerFileName);
			}
		}
		return item;
	}

	@Override
	public final ContentValues toContentValues(Object obj) {
		// The cast throws ClassCastException for anything other than a NaviOption.
		return toContentValues((NaviOption) obj);
	}

	@Override
	public final Object fromCursor(Cursor c) {
		return toItem(c);
	}

}
