/*
 * Covers the sharing paths against the backend started once for the class: a place shared to
 * WeChat and the link it carries opened by ReceiveUriActionActivity, the About page shared to
 * WeChat, a Weibo post, and a planned route shared by SMS. WXAPIFactory keeps sent requests in
 * SENT and reports the value given to setInstalled, and noWeChat resets both before each test, so
 * a test that needs WeChat sets it itself. Conscrypt is off, so https goes through the JDK's own
 * TLS with the trust store set below.
 */
package com.lordatec.flynavi.hd.fragment;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.launchHome;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static com.lordatec.flynavi.hd.fragment.HomePages.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lordatec.flynavi.hd.FlyShareActions;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.hd.ReceiveUriActionActivity;
import com.lordatec.flynavi.hd.RoutePlanActions;
import com.lordatec.flynavi.hd.WeiboShareActions;
import com.lordatec.flynavi.model.Poi;
import com.lordatec.flynavi.model.WeiboOAuth;
import com.lordatec.flynavi.navi.tbt.TbtNavigator;
import com.lordatec.flynavi.provider.WeiboManager;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import backend.BackendServer;

/** Sharing: a planned route by SMS, FlyShare of a place, the received link, WeChat through its stand-in, a Weibo post. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareTest {
	/**
	 * The trust store properties have to be set before any https connection is made, because Java
	 * reads them when it first builds its default SSL context.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		// Weibo's https endpoints of the stand-in have their own certificate
		System.setProperty("javax.net.ssl.trustStore", "stubs/backend/weibo.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		BackendServer.start();
	}

	@Before
	public void noWeChat() {
		// SENT is static, so without clearing it one test's requests would be counted by the next.
		WXAPIFactory.SENT.clear();
		// With 0 set, a WeChat share ends in a toast and sends nothing, as the first share below
		// shows.
		WXAPIFactory.setInstalled(0);
	}

	/**
	 * Opens FlyShare for a place with a known title, address and coordinates. The title and
	 * latitude are checked again after the place has travelled through the shared link.
	 */
	private static FlyShareFragment flyShare(HomeActivity home) throws Exception {
		Poi poi = new Poi(116.403414, 39.924091);
		poi.setTitle("故宫博物院");
		poi.setSnippet("景山前街4号");
		FlyShareActions.openFlyShare(home, null, poi, false);
		return await(() -> page(home, FlyShareFragment.class));
	}

	@Test
	public void weChatFlyShareSendsTheServersShortLinkAndTheReceivedLinkPlansARouteThere() throws Exception {
		ActivityController<HomeActivity> controller = launchHome();
		HomeActivity home = controller.get();
		TbtNavigator.getInstance(home).init();
		flyShare(home).getView().findViewById(R.id.weixinShareImageButton).performClick();
		assertEquals("尚未检测到微信，请选择其他方式飞享", await(() -> ShadowToast.getTextOfLatestToast()));
		assertTrue(WXAPIFactory.SENT.isEmpty());

		// A non-zero value, the same one the About test uses, lets the share go through. The text
		// that is sent holds the place's title and ends with the short link, which is cut out from
		// its prefix to the end.
		WXAPIFactory.setInstalled(0x21020001);
		flyShare(home).getView().findViewById(R.id.weixinShareImageButton).performClick();
		SendMessageToWX.Req sent = await(() -> WXAPIFactory.SENT.isEmpty() ? null : WXAPIFactory.SENT.get(0));
		String text = ((WXTextObject) sent.message.mediaObject).text;
		assertTrue(text, text.contains("故宫博物院"));
		String link = text.substring(text.indexOf("http://www.navi-share.example/s/"));

		// the friend taps the link while the app runs
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 2;
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		Robolectric.buildActivity(ReceiveUriActionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
		Dialog offer = await(ShadowDialog::getLatestDialog);
		offer.findViewById(R.id.btnMDConfirm).performClick();
		controller.newIntent(shadowOf(home).getNextStartedActivity());
		RoutePlanFragment plan = await(() -> page(home, RoutePlanFragment.class));
		// poi_ends holds the route's end points, and the first one must be the shared place with
		// its original latitude.
		Poi end = (Poi) plan.getArguments().getParcelableArray("poi_ends")[0];
		assertEquals("故宫博物院", end.getTitle());
		assertEquals(39.924091, end.getLatitude(), 1e-6);
	}

	/**
	 * Clicking the two share rows sends two webpage messages in order. Both carry the same page
	 * and description and differ only in scene: in the WeChat SDK, 1 is Moments for the first row
	 * and 0 is a chat for the second.
	 */
	@Test
	public void aboutSharesTheAppPageToWeChatFriendsAndMoments() throws Exception {
		WXAPIFactory.setInstalled(0x21020001);
		HomeActivity home = startHome();
		AboutFragment about = HomePages.openFromWeilu(home, R.id.aboutButton, AboutFragment.class);
		about.getView().findViewById(R.id.shareToWeiChatLayout).performClick();
		about.getView().findViewById(R.id.shareToWeiChatFriendLayout).performClick();
		assertEquals(2, WXAPIFactory.SENT.size());
		for (SendMessageToWX.Req req : WXAPIFactory.SENT) {
			assertEquals("http://www.navi-share.example", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			assertEquals(home.getString(R.string.more_share_to_friends), req.message.description);
		}
		assertEquals(1, WXAPIFactory.SENT.get(0).scene);
		assertEquals(0, WXAPIFactory.SENT.get(1).scene);
	}

	/**
	 * With no saved account, the share button opens the dialog tagged weiboAuthDialog. After
	 * WeiboManager saves an account, the same button posts, shows the success toast and closes the
	 * share page.
	 */
	@Test
	public void weiboPostAsksForSignInThenSendsItsText() throws Exception {
		HomeActivity home = startHome();
		WeiboShareActions.openWeiboShare(home, null, "从这里出发", false);
		WeiboShareFragment weibo = await(() -> page(home, WeiboShareFragment.class));
		weibo.getView().findViewById(R.id.shareButton).performClick();
		await(() -> home.getSupportFragmentManager().findFragmentByTag("weiboAuthDialog"));

		WeiboManager.getInstance(home).saveAccount(new WeiboOAuth("2001", "token-2001"));
		weibo.getView().findViewById(R.id.shareButton).performClick();
		assertEquals("飞享成功", await(() -> ShadowToast.getTextOfLatestToast()));
		assertNull(page(home, WeiboShareFragment.class));
	}

	/**
	 * The plan's share opens SMS with a body that names the start and end of the route and carries
	 * a short link from the backend.
	 */
	@Test
	public void smsShareOfAPlannedRouteNamesItsEndsAndCarriesTheServersShortLink() throws Exception {
		HomeActivity home = startHome();
		TbtNavigator.getInstance(home).init();
		Poi start = new Poi(116.397163, 39.916690);
		start.setTitle("天安门");
		Poi end = new Poi(116.427163, 39.936690);
		end.setTitle("王府井百货大楼");
		RoutePlanActions.openRoutePlan(home, null, start, new Poi[] { end });
		// Waits until the static RoutePlanFragment.tmcRoute is set, so the share below works on a
		// route that has already been planned.
		RoutePlanFragment plan = await(() -> RoutePlanFragment.tmcRoute == null ? null : page(home, RoutePlanFragment.class));
		plan.getView().findViewById(R.id.ibRPShare).performClick();
		plan.getView().findViewById(R.id.ibRPShareSms).performClick();
		Intent sms = await(() -> shadowOf(home).getNextStartedActivity());
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String text = sms.getStringExtra("sms_body");
		assertTrue(text, text.startsWith("从天安门到王府井百货大楼："));
		// The clause about saving appears exactly when routeSummary[0] is non-zero, so the test
		// passes for either kind of route.
		assertEquals(text, plan.routeSummary[0] != 0, text.contains("，可节省"));

		// the link is the backend's short form of the share page of the route's end
		HttpURLConnection link = (HttpURLConnection) new URL(text.substring(text.indexOf("http://www.navi-share.example/s/"))).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read. Location
		// must carry the URL-encoded end title and the end's longitude.
		link.setInstanceFollowRedirects(false);
		assertEquals(302, link.getResponseCode());
		assertTrue(link.getHeaderField("Location"), link.getHeaderField("Location").contains("name=" + URLEncoder.encode("王府井百货大楼", "utf-8") + "&lng=116.427163"));
	}
}
