/*
 * These tests check each record store against the flynavi.db schema. Helpers build Poi and
 * RouteRequest objects with known titles and coordinates. Each test inserts records, reads them
 * back and checks ordering, row limits, the single-row overwrite of the restore flag, and that
 * updates and deletes reach the rows that inserts created.
 */
package com.lordatec.flynavi.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.model.TimedFlag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Navigation records, the navigation-restore flag, message details and offline-map downloads in
 * the real flynavi.db schema.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Poi poi(String title, double lng, double lat) {
		Poi poi = new Poi(lng, lat);
		poi.setTitle(title);
		return poi;
	}

	/**
	 * The distance goes into radius and also into the end title, so both identify the trip.
	 * uploaded is stored as its status.
	 */
	private static RouteRequest trip(int distance, int uploaded) {
		RouteRequest trip = new RouteRequest();
		trip.setStartPoi(poi("start", 116.1, 39.1));
		trip.setEndPoi(poi("end " + distance, 116.2, 39.2));
		trip.setRadius(distance);
		trip.setRemark("60000");
		trip.setStatus(uploaded);
		return trip;
	}

	@Test
	public void navigationRecordsListNewestFirstAndTheNotUploadedOnes() {
		NaviRecordStore store = new NaviRecordStore(context);
		store.clearNaviRecords();
		// i % 2 gives status 1 for odd i and 0 for even i. Twelve trips therefore include six with
		// status 0, and those six are what getFailedNaviRecords returns.
		for (int i = 1; i <= 12; i++) {
			store.insertNaviRecord(trip(i * 100, i % 2));
		}
		List recent = store.getRecentNaviRecords();
		// Twelve records are stored, but only the ten newest are listed. The newest is i = 12,
		// with radius 1200.
		assertEquals(10, recent.size());
		RouteRequest newest = (RouteRequest) recent.get(0);
		assertEquals(1200, newest.getRadius());
		assertEquals("end 1200", newest.getEndPoi().getTitle());
		assertEquals(116.2, newest.getEndPoi().getLongitude(), 1e-9);
		assertEquals(39.2, newest.getEndPoi().getLatitude(), 1e-9);
		assertEquals(12, store.getAllNaviRecords().size());
		assertEquals(6, store.getFailedNaviRecords().size());

		newest.setStatus(1);
		// sortOrder identifies the row. After setting status 1 on an even-numbered trip, the
		// failed count drops from 6 to 5.
		store.updateNaviRecord(newest, newest.getSortOrder());
		assertEquals(5, store.getFailedNaviRecords().size());
		store.deleteNaviRecord(newest.getSortOrder());
		// With trip 12 deleted, the newest remaining is trip 11, with radius 1100.
		assertEquals(1100, ((RouteRequest) store.getAllNaviRecords().get(0)).getRadius());
	}

	@Test
	public void theRestoreFlagIsASingleRowThatLaterSavesOverwrite() {
		NaviRestoreStore store = new NaviRestoreStore(context);
		TimedFlag flag = new TimedFlag();
		flag.setStartPoi(poi("here", 116.3, 39.9));
		flag.setEndPoi(poi("there", 116.4, 40.0));
		flag.setEnabled(true);
		flag.setUpdatedAt(1000L);
		assertTrue(store.saveNaviRestore(flag));
		flag.setEndPoi(poi("elsewhere", 116.5, 40.1));
		flag.setUpdatedAt(2000L);
		// The second save changes only the end point and the time.
		assertTrue(store.saveNaviRestore(flag));

		TimedFlag saved = store.getNaviRestore();
		assertTrue(saved.isEnabled());
		assertEquals(2000L, saved.getUpdatedAt());
		assertEquals("elsewhere", saved.getEndPoi().getTitle());
		assertEquals(116.5, saved.getEndPoi().getLongitude(), 1e-9);
		assertEquals(40.1, saved.getEndPoi().getLatitude(), 1e-9);
		// The start point from the first save is still there, so the second save overwrote the
		// same row.
		assertEquals("here", saved.getStartPoi().getTitle());
	}

	@Test
	public void messageDetailsComeBackNewestFirstAndOnlyTheFiftyNewestStay() {
		MessageDetailStore store = new MessageDetailStore(context);
		List messages = new ArrayList();
		// The ids run 1..55, with createTime i * 1000 ms. Only id 55 is reached.
		for (int i = 1; i <= 55; i++) {
			MessageDetail message = new MessageDetail();
			message.setId(i);
			message.setSimple("simple " + i);
			message.setContent("content " + i);
			message.setType(2);
			message.setReach(i == 55);
			message.setCreateTime(new Date(i * 1000L));
			messages.add(message);
		}
		store.saveMessageDetails(messages);

		List saved = store.getMessageDetails();
		// Of 55 saved, only the 50 newest stay, so ids 55 down to 6 remain.
		assertEquals(50, saved.size());
		MessageDetail newest = (MessageDetail) saved.get(0);
		assertEquals(55, newest.getId());
		assertEquals("content 55", newest.getContent());
		assertEquals("simple 55", newest.getSimple());
		assertEquals(new Date(55000L), newest.getCreateTime());
		assertTrue(newest.isReach());
		// Index 49 is the oldest one kept: 55 - 49 = 6.
		assertEquals(6, ((MessageDetail) saved.get(49)).getId());
	}

	@Test
	public void aNewDownloadItemGetsItsRowSoLaterUpdatesAndDeletesReachIt() {
		DownloadDao dao = new DownloadDao(context);
		// Existing downloads are removed first, so the single-row count below holds.
		for (Object old : dao.getAllItems()) {
			dao.deleteItem((NaviOption) old);
		}
		NaviOption item = new NaviOption();
		item.setRouteId("110000");
		item.setTravelMode("20240101");
		item.setAddress("Beijing");
		item.setWaypoints(new String[] { "a.dat", "b.dat" });
		long sequence = dao.insertItem(item);
		assertTrue(sequence > 0);

		item.setCount(50);
		// The update and delete below pass the same object that was inserted, so they depend on
		// insertItem having tied it to its row.
		assertTrue(dao.updateItem(item));
		List items = dao.getAllItems();
		assertEquals(1, items.size());
		NaviOption saved = (NaviOption) items.get(0);
		// The row read back keeps the sequence that insertItem returned.
		assertEquals(sequence, saved.getSequence());
		assertEquals(50, saved.getCount());
		assertEquals("Beijing", saved.getAddress());
		assertEquals("b.dat", saved.getWaypoints()[1]);

		assertTrue(dao.deleteItem(item));
		// The row is already gone, so a second delete reports false.
		assertFalse(dao.deleteItem(item));
		assertEquals(0, dao.getAllItems().size());
	}
}
