/*
 * Builds CityItem entries whose sort name is PinyinUtil's pinyin of the city name, sorts them with
 * CityItem's natural order, and reads back each entry's section letter and name. The expected
 * string shows the sort order and the letter grouping at once.
 */
package com.lordatec.flynavi.common.util;

import static org.junit.Assert.assertEquals;

import com.lordatec.flynavi.model.CityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Names sort and group by their pinyin, as the city and friend lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class PinyinSortTest {

	@Test
	public void citiesSortByPinyinUnderTheirFirstLetter() {
		List<CityItem> cities = new ArrayList<CityItem>();
		// The empty name gives no pinyin letter, so it falls into the "#" section, which sorts
		// after every letter section.
		for (String name : new String[] { "天津", "上海", "北京", "成都", "" }) {
			CityItem city = new CityItem();
			city.setName(name);
			city.setSortName(PinyinUtil.toPinyin(name));
			cities.add(city);
		}
		Collections.sort(cities);
		StringBuilder order = new StringBuilder();
		for (CityItem city : cities) {
			// Each entry adds its section name, then its city name, then a space, so a wrong group
			// or a wrong order both change the string.
			order.append(city.getSectionName()).append(city.getName()).append(' ');
		}
		assertEquals("B北京 C成都 S上海 T天津 # ", order.toString());
	}
}
