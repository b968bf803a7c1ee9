/*
 * Locates an offline item's files under the app data path. Each waypoint names one file in the
 * folder given by the item's remark; isDataReady checks these files, and deleteData and
 * clearTmpFile remove them.
 */
package com.lordatec.flynavi.common.util;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.model.NaviOption;

import java.io.File;

/**
 * Files of the downloaded offline data. An item's files are its waypoints, in the folder named by
 * its remark (such as "lane"); a file still downloading has the suffix ".tmp".
 */
public final class DataFileUtils {
	public static String getDataDir(String type) {
		return RTApplication.getDataPath(RTApplication.b()) + File.separator + type;
	}

	/** True when every file of the item is on disk. */
	public static boolean isDataReady(NaviOption item) {
		for (String name : item.getWaypoints()) {
			// isFile is false both for a missing file and for a directory. An item with no
			// waypoints counts as ready.
			if (!new File(getDataDir(item.getRemark()), name).isFile()) {
				return false;
			}
		}
		return true;
	}

	public static void deleteData(NaviOption item) {
		for (String name : item.getWaypoints()) {
			// A failed delete returns false and is ignored. clearTmpFile then removes the .tmp
			// partner of each file.
			new File(getDataDir(item.getRemark()), name).delete();
		}
		clearTmpFile(item);
	}

	public static void clearTmpFile(NaviOption item) {
		for (String name : item.getWaypoints()) {
			new File(getDataDir(item.getRemark()), name + ".tmp").delete();
		}
	}
}
