/*
 * Drives the search screens of Home end to end under Robolectric, and checks what each step shows
 * by comparing the titles in its adapter. Each test opens Home on the search page, types or clicks
 * through the HomePages helpers, and then uses await to wait for the next fragment, dialog, popup
 * or toast. The backend starts once for the class. Before every test the area locator is stopped
 * and given a fixed Beijing position, so searches and suggestions that depend on the city all
 * resolve to that one city. The home and search fields are shared by the steps of a test:
 * openSearch sets them, and later steps set search again after each back press.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.fragment;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static com.lordatec.flynavi.hd.fragment.HomePages.type;
import static com.lordatec.flynavi.hd.fragment.HomePages.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.PoiCollect;
import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.model.RouteRequest;
import com.lordatec.flynavi.provider.AreaLocator;
import com.lordatec.flynavi.provider.CollectManager;
import com.lordatec.flynavi.provider.PoiProvider;
import com.lordatec.flynavi.provider.TripRecordProvider;
import com.lordatec.flynavi.view.widget.BottomPoiDetailView;
import com.lordatec.flynavi.view.widget.refreshView.RefreshList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The search screen that Home opens first, with the phone at its default place in Beijing
 * (116.397163, 39.916690), over the places of stubs/data/places.tsv and the backend's suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest {
	/**
	 * Set by openSearch, so every test that reads it calls openSearch first.
	 */
	private HomeActivity home;
	/**
	 * Looked up again after every back press, so later clicks act on the search page that is
	 * showing now and not on the one found earlier.
	 */
	private SearchTextFragment search;

	/**
	 * Runs once before any test, so every search, suggestion and city lookup below has a server to
	 * answer it.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Before
	public void locateInBeijing() throws Exception {
		// the city the phone is in, as the area updater finds it
		Context app = RuntimeEnvironment.getApplication();
		// The locator is stopped before a position is pushed into it by hand. The assertion then
		// expects updateLocation to report 3 for that position, the same value TrafficTest expects
		// for its positions.
		AreaLocator.getInstance(app).stop();
		assertEquals(3, AreaLocator.getInstance(app).updateLocation(new RTLocation(116.397163, 39.916690)));
	}

	/** Home behind the accepted licence; it opens on the search screen. */
	private void openSearch() throws Exception {
		// await retries the page lookup until it yields the SearchTextFragment, so callers only
		// get the page once Home has attached it.
		home = startHome();
		search = await(() -> page(home, SearchTextFragment.class));
	}

	/**
	 * Turns any adapter into the strings it displays: a Poi gives its title and anything else
	 * gives String.valueOf. Lists of plain strings and lists of places can then be compared the
	 * same way. An empty adapter gives an empty list.
	 */
	private static List<String> titles(Adapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			titles.add(item instanceof Poi ? ((Poi) item).getTitle() : String.valueOf(item));
		}
		return titles;
	}

	/**
	 * Only suits keywords that lead to a result page. A keyword that is not found, or one that
	 * needs a city to be chosen, ends in a toast or a dialog instead, and await would keep waiting
	 * for a page that never comes.
	 */
	private SearchResultFragment searchFor(String keyword) throws Exception {
		type(search, R.id.etSearchText, keyword);
		search.searchButton.performClick();
		return await(() -> page(home, SearchResultFragment.class));
	}

	/**
	 * The suggestion list lives in the latest popup window of the application. The lambda returns
	 * null while no popup shows or while its list is empty, so await keeps polling until
	 * suggestions for the typed text arrive, and this helper never returns an empty list.
	 */
	private List<String> suggestions(Fragment page, int field, String text) throws Exception {
		type(page, field, text);
		return await(() -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			List<String> items = popup == null || !popup.isShowing() ? null : titles(((ListView) popup.getContentView()).getAdapter());
			return items != null && !items.isEmpty() ? items : null;
		});
	}

	/**
	 * The first keyword matches places in Beijing and goes straight to the results in the order
	 * asserted. The second keyword only matches somewhere else, so search opens a city-suggestion
	 * dialog with a single row, and choosing row 0 runs the search in that city.
	 */
	@Test
	public void keywordFoundHereListsItNearestFirstAndOneFoundElsewhereOffersThatCity() throws Exception {
		openSearch();
		SearchResultFragment result = searchFor("故宫");
		assertEquals(List.of("故宫博物院", "故宫东华门停车场"), titles(result.resultAdapter));

		// Back from the results returns to the search page, which has to be looked up again before
		// anything is typed.
		home.onBackPressed();
		search = await(() -> page(home, SearchTextFragment.class));
		type(search, R.id.etSearchText, "布达拉宫");
		search.searchButton.performClick();
		// The city dialog may not exist yet when the click returns, so the lookup of its list is
		// polled.
		ListView cityList = await(() -> (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvCitySuggest));
		assertEquals(1, cityList.getAdapter().getCount());
		// Position 0 and id 0 pick the only city; a null view is enough because the test only
		// relies on the position and id passed to the click listener.
		cityList.performItemClick(null, 0, 0);
		result = await(() -> page(home, SearchResultFragment.class));
		assertEquals(List.of("布达拉宫"), titles(result.resultAdapter));
	}

	/**
	 * A keyword of three spaces counts as blank and leaves the button disabled. A keyword with
	 * text enables the button, but because it is unknown it only produces the no-result toast and
	 * no result page.
	 */
	@Test
	public void blankKeywordIsRefusedAndUnknownOneToldNotFound() throws Exception {
		openSearch();
		type(search, R.id.etSearchText, "   ");
		assertFalse(search.searchButton.isEnabled());
		type(search, R.id.etSearchText, "无此地点");
		assertTrue(search.searchButton.isEnabled());
		search.searchButton.performClick();
		assertEquals(home.getString(R.string.search_no_result), await(() -> ShadowToast.getTextOfLatestToast()));
		// Checked right after the toast has appeared, without waiting, so any result page would
		// already be attached by now.
		assertEquals(null, page(home, SearchResultFragment.class));
	}

	/**
	 * Typing a prefix suggests places of the current city in the order shown. Emptying the box
	 * switches the popup to earlier keywords, so the keyword given to searchFor at the start comes
	 * first.
	 */
	@Test
	public void typingSuggestsPlacesOfTheCityAndAnEmptyBoxShowsTheHistory() throws Exception {
		openSearch();
		searchFor("故宫");
		home.onBackPressed();
		search = await(() -> page(home, SearchTextFragment.class));
		// Each call to suggestions reads whichever popup is latest, so this list and the history
		// list below come from separate waits.
		assertEquals(List.of("王府井百货大楼", "王府井地下停车场", "中国银行(王府井支行)"), suggestions(search, R.id.etSearchText, "王府"));
		// the box emptied shows the keywords searched, newest first
		assertEquals("故宫", suggestions(search, R.id.etSearchText, "").get(0));
	}

	@Test
	public void voiceSearchSearchesThePhraseHeard() throws Exception {
		openSearch();
		// The recognizer is primed with a phrase that ends in a full stop, while the title of the
		// first result has no full stop.
		RecognizerDialog.setNextSpeech("天安门。");
		search.voiceButton.performClick();
		// Skips the recognizer's own dialog: await waits until the latest dialog is a different
		// one, and that dialog's confirm button starts the search.
		Dialog phrases = await(() -> ShadowDialog.getLatestDialog() instanceof RecognizerDialog ? null : ShadowDialog.getLatestDialog());
		phrases.findViewById(R.id.btnMDConfirm).performClick();
		SearchResultFragment result = await(() -> page(home, SearchResultFragment.class));
		assertEquals("天安门", titles(result.resultAdapter).get(0));
	}

	/**
	 * The gas button goes straight to the results, nearest to the fixed Beijing position first.
	 * The "more" button opens the around-me page; there, typing suggests car parks of the current
	 * city, and clicking row 1 of the category list shows those car parks as results.
	 */
	@Test
	public void categoryButtonsAndCategoriesAroundMeListNearestFirst() throws Exception {
		openSearch();
		search.gasButton.performClick();
		SearchResultFragment result = await(() -> page(home, SearchResultFragment.class));
		assertEquals(List.of("中国石化加油站(东长安街)", "中国石油加油站(西单)", "中国石化加油站(建国门)"),
				titles(result.resultAdapter));

		// around me, from the search screen's "more"
		home.onBackPressed();
		search = await(() -> page(home, SearchTextFragment.class));
		search.moreButton.performClick();
		SearchAroundFragment aroundMe = await(() -> page(home, SearchAroundFragment.class));
		// typed there, the car parks of the city the phone is in are suggested, not those of other cities
		assertEquals(List.of("故宫东华门停车场", "王府井地下停车场"), suggestions(aroundMe, R.id.etSearchAround, "停车场"));
		((ListView) aroundMe.getView().findViewById(R.id.lvSearchAround)).performItemClick(null, 1, 1);
		result = await(() -> page(home, SearchResultFragment.class));
		assertEquals(List.of("故宫东华门停车场", "王府井地下停车场"), titles(result.resultAdapter));
	}

	/**
	 * From the card of the place found first, the nearby button opens the around page for that
	 * place. Choosing row 1 runs a car-park search whose results replace the rows on the result
	 * page.
	 */
	@Test
	public void searchAroundAPlaceFoundShowsTheNewResultsOnTheResultPage() throws Exception {
		openSearch();
		SearchResultFragment result = searchFor("故宫");
		// car parks, the second category, around the place found first, from its card
		await(() -> view(home.getWindow().getDecorView(), BottomPoiDetailView.class)).findViewById(R.id.nearbyButton).performClick();
		SearchAround3Fragment around = await(() -> page(home, SearchAround3Fragment.class));
		((ListView) around.getView().findViewById(R.id.lvSearchAround)).performItemClick(null, 1, 1);
		List<String> parking = List.of("故宫东华门停车场", "王府井地下停车场");
		// Waits on a boolean instead of a page, because the result page is already showing and
		// only its rows change.
		await(() -> parking.equals(titles(page(home, SearchResultFragment.class).resultAdapter)));
		// result is the fragment found before the nearby search, so this only passes if that same
		// page now shows the category name as its title.
		assertEquals("停车场", ((TextView) result.getView().findViewById(R.id.tvSearchResultTitle)).getText().toString());
	}

	/**
	 * A broad keyword fills the first page with 15 rows. Dragging up from the last row loads page
	 * 2, after which the adapter holds only that page's 2 rows, and the list's bottom padding is
	 * back to its value from before the gesture.
	 */
	@Test
	public void pullingUpLoadsTheNextPageAndEndsTheGesture() throws Exception {
		openSearch();
		SearchResultFragment result = searchFor("区");
		assertEquals(15, result.resultAdapter.getCount());
		RefreshList list = result.refreshView.getRefreshList();
		// Saved before the drag and compared at the end, to show the gesture's change to the
		// padding was undone.
		int bottom = list.getPaddingBottom();
		// Selecting the last of the 15 rows and idling the main looper puts the list at its bottom
		// before any touch arrives.
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The drag starts at y 400 and moves up 38 px in each of 10 moves, 10 ms apart, ending at
		// 400 − 380 = 20. The up event lands there too, 120 ms after the down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20, 400 - 38 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 20, 20, 0));
		// currentPage only becomes 2 once the next page has loaded, so the counts below are read
		// after that.
		await(() -> result.currentPage == 2);
		assertEquals(2, result.resultAdapter.getCount());
		assertEquals(bottom, list.getPaddingBottom());
	}

	/**
	 * One place, one favourite and one trip are saved through their providers before Home opens,
	 * so each history tab reads stored data when it is built. The trips tab's fragment is only
	 * awaited after tab 2 has been selected.
	 */
	@Test
	public void historyTabsListWhatWasSaved() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Poi record = new Poi(116.397477, 39.908692);
		record.setTitle("天安门");
		new PoiProvider(app).savePoi(record);
		// PoiCollect takes its coordinates as strings, while Poi takes them as doubles.
		PoiCollect collect = new PoiCollect("116.410886", "39.914137");
		collect.setTitle("王府井百货大楼");
		new CollectManager(app).add(collect);
		RouteRequest trip = new RouteRequest();
		trip.setStartPoi(record);
		trip.setEndPoi(collect);
		new TripRecordProvider(app).saveTrip(trip);

		openSearch();
		assertEquals(List.of("天安门"), titles(SearchRecordFragment.getAdapter(await(() -> fragment(search.getChildFragmentManager(), SearchRecordFragment.class)))));
		assertEquals(List.of("王府井百货大楼"), titles(SearchPoiCollectFragment.getAdapter(await(() -> fragment(search.getChildFragmentManager(), SearchPoiCollectFragment.class)))));
		android.widget.TabHost tabs = (android.widget.TabHost) search.getView().findViewById(R.id.thSearchText);
		tabs.setCurrentTab(2);
		SearchNaviRecordFragment trips = await(() -> fragment(search.getChildFragmentManager(), SearchNaviRecordFragment.class));
		assertEquals("王府井百货大楼", ((RouteRequest) SearchNaviRecordFragment.getAdapter(trips).getItem(0)).getEndPoi().getTitle());
	}
}
