/*
 * These tests check the search history, favourite and typed-input stores against the flynavi.db
 * schema. Each test clears its table first, then checks the ten-entry cap and newest-first order.
 * They also check that saving a place or text already present moves it to the top instead of
 * adding a copy, and that a carefree favourite replaces the existing carefree one of its type.
 */
package com.lordatec.flynavi.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordatec.flynavi.model.CountedText;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Search records, favourites and typed-input history in the real flynavi.db schema.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Poi poi(String title, double lng, double lat) {
		Poi poi = new Poi(lng, lat);
		poi.setTitle(title);
		return poi;
	}

	@Test
	public void searchRecordsKeepTheTenNewestAndMoveARepeatedPlaceToTheTop() {
		SearchHistoryStore store = new SearchHistoryStore(context);
		store.clearRecords();
		// Longitudes run from 116.30 to 116.41 in steps of 0.01, all at latitude 39.9, so each
		// place is distinct.
		for (int i = 0; i < 12; i++) {
			assertTrue(store.saveRecord(poi("p" + i, 116.3 + i * 0.01, 39.9)));
		}
		// This is saved at p5's position, 116.3 + 5 * 0.01, but with a new title.
		store.saveRecord(poi("p5 again", 116.35, 39.9));

		List recent = store.loadRecent();
		assertEquals(10, recent.size());
		assertEquals("p5 again", ((Poi) recent.get(0)).getTitle());
		assertEquals(116.35, ((Poi) recent.get(0)).getLongitude(), 1e-9);
		assertEquals(39.9, ((Poi) recent.get(0)).getLatitude(), 1e-9);
		assertEquals("p11", ((Poi) recent.get(1)).getTitle());
		for (Object p : recent) {
			// The repeated position replaced p5 rather than adding a second entry.
			assertTrue(!"p5".equals(((Poi) p).getTitle()));
		}
		assertTrue(store.clearRecords());
		// An empty table loads as null, not as an empty list.
		assertNull(store.loadRecent());
	}

	@Test
	public void aCarefreeFavouriteReplacesTheOneOfItsTypeOnInsertAndUpdate() {
		PoiCollectStore store = new PoiCollectStore(context);
		store.clearPoiCollects();
		PoiCollect home = collect("home", "1", true, 39.1);
		PoiCollect office = collect("office", "2", true, 39.2);
		PoiCollect shop = collect("shop", "1", false, 39.3);
		assertTrue(store.insertPoiCollect(home));
		assertTrue(store.insertPoiCollect(office));
		assertTrue(store.insertPoiCollect(shop));
		// "new home" is type "1" and carefree, the same as home, so it replaces home. That leaves
		// office, shop and new home: three in all, two of them carefree.
		assertTrue(store.insertPoiCollect(collect("new home", "1", true, 39.4)));

		List carefree = store.getCarefreePoiCollects();
		assertEquals(2, carefree.size());
		assertEquals(3, store.countPoiCollects());
		// The lookup is by position alone; the empty title does not prevent the match at latitude
		// 39.4.
		PoiCollect newHome = store.findPoiCollect(poi("", 116.3, 39.4));
		assertEquals("new home", newHome.getTitle());
		assertEquals("1", newHome.getCollectType());
		assertTrue(newHome.isCareFree());

		// turning the plain "1" entry carefree removes the carefree "1" one
		PoiCollect storedShop = store.findPoiCollect(poi("", 116.3, 39.3));
		storedShop.setCareFree(true);
		assertTrue(store.updatePoiCollect(storedShop));
		assertNull(store.findPoiCollect(newHome));
		// Office and shop are now the carefree pair.
		assertEquals(2, store.getCarefreePoiCollects().size());
		assertTrue(store.deletePoiCollect(storedShop.getId()));
		// After shop is deleted, only office remains.
		assertEquals(1, store.countPoiCollects());
	}

	/**
	 * Every favourite sits at longitude 116.3, so latitude alone sets them apart for
	 * findPoiCollect.
	 */
	private static PoiCollect collect(String title, String type, boolean carefree, double lat) {
		PoiCollect collect = PoiCollect.fromPoi(poi(title, 116.3, lat));
		collect.setCollectType(type);
		collect.setCareFree(carefree);
		return collect;
	}

	@Test
	public void inputHistoryKeepsTenDistinctTextsOfTypeZeroNewestFirst() {
		InputHistoryStore store = new InputHistoryStore(context);
		store.clearHistory();
		for (int i = 0; i < 12; i++) {
			assertTrue(store.saveHistory(text("k" + i)));
		}
		// k4 is already present, so saving it again moves it to the top rather than adding a copy.
		assertTrue(store.saveHistory(text("k4")));
		// An empty text is rejected.
		assertTrue(!store.saveHistory(text("")));

		List history = store.getRecentHistory();
		assertEquals(10, history.size());
		// The result is k4 first, then k11 and older. k0 and k1 fall outside the ten.
		assertEquals("k4", history.get(0));
		assertEquals("k11", history.get(1));
		assertEquals(1, java.util.Collections.frequency(history, "k4"));
		assertTrue(store.clearHistory());
		assertNull(store.getRecentHistory());
	}

	private static CountedText text(String text) {
		CountedText item = new CountedText();
		item.setText(text);
		item.setIndex(0);
		return item;
	}
}
