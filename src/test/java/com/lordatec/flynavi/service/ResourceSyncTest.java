/*
 * Checks that the service phone number the backend serves among its resources replaces the
 * built-in one. Starting Home starts MessageService; the test waits until RouteShareProvider holds
 * the server's number, then opens About, taps through to Contact Us and reads the number off the
 * screen. The backend is started before the class and not stopped here.
 */
package com.lordatec.flynavi.service;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.openFromWeilu;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.fragment.AboutFragment;
import com.lordatec.flynavi.hd.fragment.ContactUsFragment;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The server's texts, fetched once Home's map starts the message service, replace the built-in ones where shown. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	@Test
	public void theServersServicePhoneIsKeptAndShown() throws Exception {
		// the service of an earlier test keeps that test's application
		Field instance = MessageService.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		HomeActivity home = startHome();
		// contentRes code 5 of stubs/backend/data.json
		await(() -> "400-810-8888".equals(new RouteShareProvider(home).getTemplate(MessageTemplate.ServicePhone)));
		// Tapping the lytAbout row of the About page opens ContactUsFragment, which shows the
		// stored number in tvTel.
		openFromWeilu(home, R.id.aboutButton, AboutFragment.class).getView().findViewById(R.id.lytAbout).performClick();
		ContactUsFragment contact = await(() -> page(home, ContactUsFragment.class));
		assertEquals("400-810-8888", ((TextView) contact.getView().findViewById(R.id.tvTel)).getText().toString());
	}
}
