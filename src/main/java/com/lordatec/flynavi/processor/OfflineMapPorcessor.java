/*
 * Wraps the area repository and offline map manager for offline map handling. Download lists come
 * from the manager and are split by each entry's remark: "lane" entries form the lane list and the
 * rest form the map list. When nothing is left, the lane list falls back to one placeholder entry
 * built locally. It also checks the cross image data version and lets callers add and remove data
 * listeners on the manager.
 */
package com.lordatec.flynavi.processor;

import android.content.Context;
import android.content.Intent;

import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.provider.AreaRepository;
import com.lordatec.flynavi.provider.OfflineDataListener;
import com.lordatec.flynavi.provider.OfflineMapManager;
import com.lordatec.flynavi.provider.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图管理的Processor类
 *
 */
public class OfflineMapPorcessor{
	
		/**
		 * Parsed to an int and passed to loadDetail as the id whose detail state is checked.
		 */
		private static final String CROSS_VER = "1";
		
		private AreaRepository areaXmlProvider = null;
		private OfflineMapManager offlineMapProvider = null;
		private Context mContext = null;
		
		public OfflineMapPorcessor(Context context) {	
			mContext = context.getApplicationContext();
			areaXmlProvider = AreaRepository.getInstance(mContext);
			offlineMapProvider = OfflineMapManager.getInstance(mContext);
		}

		/**
		 * 拼装离线包下载列表
		 */
		private ArrayList getSrcTaskList() {
			// Holds a single placeholder lane entry with remark "lane", so getDownloadedLaneItems
			// has something to return when nothing is downloaded.
			ArrayList taskList = new ArrayList();
			
			NaviOption offline_lane_data =  new NaviOption();
			offline_lane_data.setAddress(mContext.getString(R.string.offline_map_lane_data));
			offline_lane_data.setRouteId("lane_000000");
			offline_lane_data.setStrategy(-1);
			offline_lane_data.setUseHighway(false);
			offline_lane_data.setRemark("lane");
			offline_lane_data.setTravelMode("1");
			
			taskList.add(offline_lane_data);
			
			return taskList;
		}
		
		/**
		 * 检查路口大图数据的版本，服务器有新版本时记下过期并通知首页提示下载
		 */
		public void checkCrossVersion() throws FlynaviException, CodedException {
			// Only state 1 triggers the flag and broadcast; the flag is stored first, and the
			// broadcast is sticky so a receiver registered after this call still gets the last
			// intent.
			if (offlineMapProvider.loadDetail(Integer.parseInt(CROSS_VER)).getState() == 1) {
				new SettingsStore(mContext).setOfflineMapCrossExpired(true);
				mContext.sendStickyBroadcast(new Intent("com.lordatec.cross.expired"));
			}
		}

		/**
		 * 添加数据改变的监听
		 * @param listener
		 */
		public void addDataListener(OfflineDataListener listener) {
			offlineMapProvider.addListener(listener);
		}
		
		/**
		 * 当前已下载的离线包列表
		 */
		public List getDownloadedItems(){
			return offlineMapProvider.getItems();
		}

		// 车道级
		public List getDownloadedLaneItems() {
			// Entries with remark "map" are removed in place from the list getItems returned. i is
			// stepped back after each removal so the element that shifts into slot i is not
			// skipped. Example: remarks [map, map, lane] remove index 0 twice, leaving [lane].
			ArrayList missions = offlineMapProvider.getItems();
			if (!(missions == null || missions.isEmpty())) {
				for (int i = 0; i < missions.size(); i++) {
					if ("map".equals(((NaviOption)missions.get(i)).getRemark())) {
						missions.remove(i);
						i--;
					}		
				}
			}
			// Covers both a null list and one that held only map entries.
			if (missions == null || missions.isEmpty()) {
				missions = getSrcTaskList();
			}
			return missions;
		}

		// 地图
		public List getDownloadedMapItems() {
			// Same in-place filter as the lane list but dropping "lane" entries, and with no
			// fallback: a null or empty list is returned as is.
			ArrayList missions = offlineMapProvider.getItems();
			if (!(missions == null || missions.isEmpty()))  {
				for (int i = 0; i < missions.size(); i++) {
					if ("lane".equals(((NaviOption)missions.get(i)).getRemark())) {
						missions.remove(i);
						i--;
					}		
				}
			}
			return missions;
		}
		
		/**
		 * 当前区域列表
		 */
		public List getProvinceList(){	
			return areaXmlProvider.loadAreas();
		}
			
		/**
		 * 删除数据改变的监听
		 * @param listener
		 */
		public void removeDataListener(OfflineDataListener listener) {
			offlineMapProvider.removeListener(listener);
		}

}
