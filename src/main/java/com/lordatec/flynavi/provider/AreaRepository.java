/*
 * Parses the bundled R.xml.area resource of provinces and their cities and caches the result in
 * RTApplication's static fields: areaList holds CityEntry provinces with their City lists, and
 * cityMap indexes every city by its zone attribute. loadAreas parses only while areaList is null
 * and otherwise returns the cache. findCityByCode and buildCityProvinceMap call it first, so
 * neither needs a prior explicit load.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lordatec.flynavi.RTApplication;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.common.util.PinyinUtil;
import com.lordatec.flynavi.model.City;
import com.lordatec.flynavi.model.CityEntry;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 区域数据提供者
 */
public final class AreaRepository {

	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 实例
	 */
	private static final Object LOCK = new Object();
	private static AreaRepository instance = null;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	private AreaRepository(Context context) {
		this.context = context;
	}

	/**
	 * 单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static AreaRepository getInstance(Context context) {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new AreaRepository(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 生成城市/省份映射数据
	 * 
	 * @return
	 */
	public static java.util.Map buildCityProvinceMap() {
		// Goes through the static instance, so getInstance must have run first. Keys are City
		// objects and values are their province; the inner loop's update clause puts each city
		// after the body assigns it.
		java.util.List areaList = instance.loadAreas();
		Map map = new HashMap();
		for (Iterator iterator = areaList.iterator(); iterator.hasNext();) {
			CityEntry entry = (CityEntry) iterator.next();
			java.util.List cityList = entry.getCities();
			City city;
			for (Iterator iterator1 = cityList.iterator(); iterator1.hasNext(); map.put(city, entry)) {
				city = (City) iterator1.next();
			}
		}

		return map;
	}

	/**
	 * 通过编码获取城市
	 * 
	 * @param cityIndex
	 *            城市编码
	 * @return
	 */
	public synchronized City findCityByCode(String cityIndex) {
		// cityMap is keyed by zone, not code, so this scans its values; the first match in the
		// map's iteration order wins, and null means no match. cityIndex must be non-null.
		City city = null;
		// 创建数据
		loadAreas();
		// 找到城市后退出循环
		boolean stopFlage = false;
		// 遍历所有城市 循环开始
		for (Iterator iterator = RTApplication.cityMap.entrySet().iterator(); iterator
				.hasNext()
				&& !stopFlage;) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// 城市编码与查询编码相同 退出
			if (cityIndex.equals(((City) entry.getValue()).getCode())) {
				// 获取城市
				city = (City) entry.getValue();
				// 不需要关心是否有相同编码的城市，所以退出
				stopFlage = true;
			}
		}
		// 返回
		return city;
	}

	/**
	 * 获取区域列表</br> 解析城市数据
	 * 
	 * @return 区域列表
	 */
	public synchronized java.util.List loadAreas() {
		// 如果区域数据为空
		if (RTApplication.areaList == null) {
			// If parsing throws midway, areaList stays null and the next call parses again; cities
			// already put into cityMap remain and are overwritten by zone.
			try {
				// 省份编码
				String cityCode = "0";
				// 获取所有城市资源
				XmlResourceParser openXmlResourceParser = context.getResources()
						.getXml(R.xml.area);
				// 获取第一个事件类型
				int eventType = openXmlResourceParser.getEventType();
				// provinceList is created at START_DOCUMENT, and childList and province at each
				// province start tag, so city tags must sit inside a province element.
				java.util.List provinceList = null;
				java.util.List childList = null;
				CityEntry province = null;
				// 当未结束文档时
				while (eventType != XmlResourceParser.END_DOCUMENT) {
					// Tag names are matched with contains(), so any name containing "province" or
					// "city" counts. cityCode carries the open province's code into each city's
					// parentId and returns to "0" at that province's end tag.
					switch (eventType) {
					// 文档开始
					case XmlPullParser.START_DOCUMENT:
						// 创建省份列表
						provinceList = new ArrayList();
						break;
					// 在 START_TAG 的时候开始读取数据
					case XmlPullParser.START_TAG:
						// 获取标签的名字
						String tagName = openXmlResourceParser.getName();
						// 省份标签
						if (tagName.contains("province")) {
							// 创建城市列表
							childList = new ArrayList();
							// 创建省份实体
							province = new CityEntry();
							// 分别获取 code name index
							province.setCode(openXmlResourceParser
									.getAttributeValue(null, "code"));
							province.setName(openXmlResourceParser
									.getAttributeValue(null, "name"));
							province.setIndex(openXmlResourceParser
									.getAttributeValue(null, "index"));
							// 保存省份编码
							cityCode = openXmlResourceParser
									.getAttributeValue(null, "code");
						}
						// 城市标签
						if (tagName.contains("city")) {
							// 创建城市实体
							City city = new City();
							city.setCode(openXmlResourceParser
									.getAttributeValue(null, "code"));
							city.setName(openXmlResourceParser
									.getAttributeValue(null, "name"));
							city.setZone(openXmlResourceParser
									.getAttributeValue(null, "zone"));
							city.setParentId(cityCode);
							// 设置拼音
							if (city.getName() != null) {
								city.setEName(PinyinUtil.toPinyin(city.getName()));
							}
							// 添加城市
							childList.add(city);
							// 添加到运行环境城市列表中
							RTApplication.cityMap.put(city.getZone(), city);
						}
						break;
					// 结束标签
					case XmlPullParser.END_TAG:
						if (openXmlResourceParser.getName().contains("province")) {
							// 向省份添加
							province.setCities(childList);
							// 添加到省份列表中
							provinceList.add(province);
							// 还原省份编码
							cityCode = "0";
						}
						break;
					}
					// 循环解析
					eventType = openXmlResourceParser.next();
				}
				// 更新运行环境的省份列表
				RTApplication.areaList = provinceList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Still null after a failed parse.
		return RTApplication.areaList;
	}

}
