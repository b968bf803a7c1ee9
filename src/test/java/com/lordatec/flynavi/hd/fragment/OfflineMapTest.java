/*
 * Takes the offline map page end to end: it picks the first province row, confirms the download,
 * then pauses and resumes the city from the item's menu, with a mounted card and a connected
 * mobile network simulated. Robolectric records started services instead of running them, so
 * runServiceCommands hands each recorded intent to a fresh OfflineMapService after every user
 * action. The item's state is read back from the NaviOption in the list adapter.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.openFromWeilu;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.DataFileUtils;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.NaviOption;
import com.lordatec.flynavi.service.OfflineMapService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import backend.BackendServer;

/** Offline maps: a city chosen from the bundled list downloads from the server, pauses and resumes. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/** The system runs the service commands the app sent. */
	private static void runServiceCommands() {
		Intent intent;
		// The loop runs until the queue is empty, so commands started while handling one are run
		// too; each intent gets its own service, created and then given the command.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(OfflineMapService.class, intent).create().startCommand(0, 1);
		}
	}

	/** Taps a row of the menu of the city's item. */
	private static void menu(OfflineMapFragment offline, ListView cities, int row) {
		// Clicking item 0 opens its popup, and then the chosen view inside the popup is clicked;
		// only the first city is ever used.
		cities.performItemClick(null, 0, 0);
		offline.menuPopup.getContentView().findViewById(row).performClick();
	}

	private static NaviOption item(ListView cities) {
		// The first adapter item read as a NaviOption; this test has only one city.
		return (NaviOption) cities.getAdapter().getItem(0);
	}

	@Test
	public void aChosenCityDownloadsPausesAndResumes() throws Exception {
		// a mounted card, on mobile data
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A connected network of TYPE_MOBILE is simulated rather than Wi-Fi.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		HomeActivity home = startHome();
		OfflineMapFragment offline = openFromWeilu(home, R.id.offlineMapButton, OfflineMapFragment.class);
		offline.getView().findViewById(R.id.selectCitysTextView).performClick();
		OfflineMapDownloadFragment choose = await(() -> page(home, OfflineMapDownloadFragment.class));
		ListView provinces = (ListView) choose.getView().findViewById(R.id.lvProvincesAndCity);
		View beijing = provinces.getAdapter().getView(0, null, provinces);
		assertEquals("北京", ((TextView) beijing.findViewById(R.id.provinceNameTextView)).getText().toString());
		beijing.findViewById(R.id.downLoadCityButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnMDConfirm).performClick();
		// Going back returns to the offline page, whose list the rest of the test reads.
		home.onBackPressed();
		runServiceCommands();

		ListView cities = (ListView) offline.getView().findViewById(R.id.lvSelectedCitys);
		// The chosen city is identified by the item's route id.
		assertEquals("110100", item(cities).getRouteId());
		menu(offline, cities, R.id.offlineMapPauseImageView);
		runServiceCommands();
		// After the pause command runs, the item's strategy reads 3.
		assertEquals(3, item(cities).getStrategy());

		menu(offline, cities, R.id.offlineMapContinueImageView);
		// Resuming needs a confirmation before any command is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnMDConfirm).performClick();
		runServiceCommands();
		// The download finishes asynchronously, so the test waits until the strategy reads 1.
		await(() -> item(cities).getStrategy() == 1);
		// The file name is the city code with _1.dat in the map data directory; its size must
		// equal the item's distance field.
		File map = new File(DataFileUtils.getDataDir("map"), "110100_1.dat");
		assertTrue(map.isFile());
		assertEquals(map.length(), item(cities).getDistance());
	}
}
