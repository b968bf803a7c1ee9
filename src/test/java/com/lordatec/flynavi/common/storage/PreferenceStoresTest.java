/*
 * These tests check each preference store against the application context. Each store is written
 * through one instance and read back through the same instance or a new one. They cover defaults
 * for keys never saved, overwriting, clearing back to defaults, and the built-in fallbacks for
 * server resources.
 */
package com.lordatec.flynavi.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.StartPicInfo;
import com.lordatec.flynavi.model.WeiboOAuth;
import com.lordatec.flynavi.provider.ConfigItem;
import com.lordatec.flynavi.provider.MessageTemplate;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The preference stores: settings, start picture, verification-code attempts, Weibo token and
 * server resources.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsDefaultToOnAndKeepWhatIsSaved() {
		// A boolean key that was never saved reads as true.
		SettingStore store = new SettingStore(context);
		assertTrue(store.getBooleanSetting("navi_records"));
		store.putBooleanSetting("navi_records", false);
		assertTrue(store.putIntSetting("voice", 2));
		// A new store instance reads the saved false, so the value lives in preferences rather
		// than in the first store object.
		assertFalse(new SettingStore(context).getBooleanSetting("navi_records"));
		assertEquals(2, store.getIntSetting("voice", 0));
		// The caller's default, 7, comes back for a key that was never written.
		assertEquals(7, store.getIntSetting("unset", 7));
	}

	@Test
	public void theStartPictureIsSavedAndClearedBackToItsDefaults() {
		StartPicStore store = new StartPicStore(context);
		StartPicInfo info = new StartPicInfo();
		info.setUrl("http://pic.example/start.png");
		info.setStartTime(new Date(1000L));
		info.setEndTime(new Date(2000L));
		info.setContinueTime(5000L);
		info.setDisplay(false);
		store.saveStartPicInfo(info);

		StartPicInfo saved = store.loadStartPicInfo();
		assertEquals("http://pic.example/start.png", saved.getUrl());
		assertEquals(new Date(2000L), saved.getEndTime());
		assertEquals(Long.valueOf(5000L), saved.getContinueTime());
		assertFalse(saved.isDisplay());
		// createTime was never set, so it loads as null.
		assertNull(saved.getCreateTime());

		store.clearStartPicInfo();
		StartPicInfo cleared = store.loadStartPicInfo();
		assertNull(cleared.getUrl());
		assertNull(cleared.getStartTime());
		// Clearing brings back the defaults: no url, no start time, continueTime 3000 and display
		// true.
		assertEquals(Long.valueOf(3000L), cleared.getContinueTime());
		assertTrue(cleared.isDisplay());
	}

	@Test
	public void verificationCodeAttemptsCountDownFromFiveAndStopAtZero() {
		VerificationCodeStore store = new VerificationCodeStore(context);
		// A phone with no record starts at five attempts.
		assertEquals(5, store.getRemainTimes("13800000001"));
		// Seven decrements on five attempts bottom out at 0 rather than going negative.
		for (int i = 0; i < 7; i++) {
			store.decrementRemainTimes("13800000001");
		}
		assertEquals(0, store.getRemainTimes("13800000001"));
		// Counts are kept per phone, so a second number still has five.
		assertEquals(5, store.getRemainTimes("13800000002"));
	}

	@Test
	public void theWeiboTokenIsKeptUntilCleared() {
		WeiboTokenStore store = new WeiboTokenStore(context);
		assertNull(store.loadToken());
		store.saveToken(new WeiboOAuth("uid1", "token1"));
		WeiboOAuth token = store.loadToken();
		assertEquals("uid1", token.getWeiboUid());
		assertEquals("token1", token.getAccessToken());
		store.clearToken();
		assertNull(store.loadToken());
	}

	@Test
	public void serverResourcesOverrideTheBuiltInTextsUntilCleared() {
		ResourcePrefs prefs = new ResourcePrefs(context);
		// With nothing saved, the content text falls back to the app's string resource.
		String builtIn = context.getString(R.string.default_content_service_phone);
		assertEquals(builtIn, prefs.getContentResString(MessageTemplate.ServicePhone));
		// The system value for TmcType falls back to "0".
		assertEquals("0", prefs.getSystemResString(ConfigItem.TmcType));

		assertTrue(prefs.saveContentRes(3, Collections.singletonMap(MessageTemplate.ServicePhone, "400-123")));
		assertTrue(prefs.saveSystemRes(4, Collections.singletonMap(ConfigItem.TmcType, "1")));
		assertEquals("400-123", prefs.getContentResString(MessageTemplate.ServicePhone));
		assertEquals("1", prefs.getSystemResString(ConfigItem.TmcType));

		// Saving system resources with a null map also drops the saved content override, as the
		// next assertion shows.
		assertTrue(prefs.saveSystemRes(5, null));
		assertEquals(builtIn, prefs.getContentResString(MessageTemplate.ServicePhone));
		assertTrue(prefs.clearResources());
		// clearResources drops the saved system value, so TmcType reads "0" again.
		assertEquals("0", prefs.getSystemResString(ConfigItem.TmcType));
	}
}
