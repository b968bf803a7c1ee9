/*
 * Checks the settings and About pages that openFromWeilu opens on Home. It verifies that each
 * settings toggle survives a restart of Home, that About and Contact Us start the expected outside
 * activities and dialogs, and that going back from the help page leaves About with no row
 * selected. Each started activity is read from Home's shadow right after the click that started
 * it, so every click is matched to the one intent it produced.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.openFromWeilu;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, and the pages About leads to: contact us, its documents, the market. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Each pair is a row layout, which takes the click, and the check box that shows that row's
	 * state. The test reads index 1 and clicks index 0 of every pair.
	 */
	private static final int[][] ROWS = {{R.id.orientationLayout, R.id.orientationCheckBox},
			{R.id.cameraPointLayout, R.id.cameraPointCheckBox}, {R.id.speedWarningLayout, R.id.speedWarningCheckBox},
			{R.id.naviRecordsLayout, R.id.naviRecordsCheckBox}, {R.id.soundEffectLayout, R.id.soundEffectCheckBox},
			{R.id.recivePushMsgLayout, R.id.recivePushMsgCheckBox}};

	/**
	 * Records every box, clicks its row once, finishes Home, then opens settings on a new Home and
	 * expects every box to be flipped. The row index in the failure message names the pair that
	 * failed.
	 */
	@Test
	public void eachToggleIsKeptAcrossARestart() throws Exception {
		HomeActivity home = startHome();
		SettingFragment settings = openFromWeilu(home, R.id.settingButton, SettingFragment.class);
		boolean[] before = new boolean[ROWS.length];
		for (int i = 0; i < ROWS.length; i++) {
			before[i] = ((CheckBox) settings.getView().findViewById(ROWS[i][1])).isChecked();
			settings.getView().findViewById(ROWS[i][0]).performClick();
		}
		// With the first Home finished, the second settings page can only show the flipped states
		// if they were stored.
		home.finish();

		settings = openFromWeilu(startHome(), R.id.settingButton, SettingFragment.class);
		for (int i = 0; i < ROWS.length; i++) {
			assertEquals("row " + i, !before[i], ((CheckBox) settings.getView().findViewById(ROWS[i][1])).isChecked());
		}
	}

	@Test
	public void aboutLeadsToTheMarketAndContactUsToItsDocumentsAndTheWeChatDownload() throws Exception {
		HomeActivity home = startHome();
		AboutFragment about = openFromWeilu(home, R.id.aboutButton, AboutFragment.class);
		// The market link is built from Home's own package name, so it follows any change of
		// application id.
		about.getView().findViewById(R.id.lytGradeChangfly).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=" + home.getPackageName(),
				shadowOf(home).getNextStartedActivity().getDataString());

		about.getView().findViewById(R.id.lytAbout).performClick();
		ContactUsFragment contact = await(() -> page(home, ContactUsFragment.class));
		contact.getView().findViewById(R.id.tvTelLayout).performClick();
		// The dialled number must be the one the page displays, not a fixed value.
		assertEquals("tel:" + ((TextView) contact.getView().findViewById(R.id.tvTel)).getText(),
				shadowOf(home).getNextStartedActivity().getDataString());
		// no WeChat here: the row offers its download
		contact.getView().findViewById(R.id.appWeiChatLayout).performClick();
		// Read straight after the click, so the click must show its dialog without waiting.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.about_down_load_wechat_prompt),
				((TextView) offer.findViewById(R.id.tvMDContent)).getText().toString());
		offer.findViewById(R.id.btnMDConfirm).performClick();
		assertEquals("http://weixin.qq.com", shadowOf(home).getNextStartedActivity().getDataString());

		contact.getView().findViewById(R.id.disclaimerView).performClick();
		assertNotNull(await(() -> page(home, DisclaimerFragment.class)));
		// Back closes the disclaimer page, and the clause row is then clicked on the Contact Us
		// view that was captured earlier.
		home.onBackPressed();
		contact.getView().findViewById(R.id.serviceClauseView).performClick();
		// the service clause is read, not agreed to: no Accept or Refuse
		View clause = await(() -> page(home, LicenseFragment.class)).getView();
		assertTrue(clause.isShown());
		assertFalse(clause.findViewById(R.id.btnAccept).isShown());
		assertFalse(clause.findViewById(R.id.btnRefuse).isShown());
	}

	/**
	 * The help page loads the ActiveHelp template from RouteShareProvider through
	 * loadDataWithBaseURL. The first child of its header acts as the back control; after it the
	 * help page is gone, and About's radio group reports -1, meaning no button is checked.
	 */
	@Test
	public void helpShowsTheHelpPageAndItsBackClearsTheHelpRow() throws Exception {
		HomeActivity home = startHome();
		AboutFragment about = openFromWeilu(home, R.id.aboutButton, AboutFragment.class);
		about.getView().findViewById(R.id.helpLayout).performClick();
		View help = await(() -> page(home, WebHelpFragment.class)).getView();
		assertEquals(new RouteShareProvider(home).getTemplate(MessageTemplate.ActiveHelp),
				shadowOf((WebView) help.findViewById(R.id.helpWebView)).getLastLoadDataWithBaseURL().data);

		((ViewGroup) help.findViewById(R.id.headerView)).getChildAt(0).performClick();
		assertNull(page(home, WebHelpFragment.class));
		assertEquals(-1, about.aboutRadioGroup.getCheckedRadioButtonId());
	}
}
