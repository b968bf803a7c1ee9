/*
 * Drives push messages and the message list end to end under Robolectric against BackendServer,
 * which is started once before the class and stopped after it. The first test starts PushService
 * for a city, sends a connectivity broadcast and waits for the service to hand a batch to
 * PushMessageIntentService, runs that service by hand, and checks what MessageProvider stored and
 * the one local broadcast; a pushed state of "0" then makes the service ask itself to stop. The
 * other two tests start Home, seed or fetch messages, open the list through an action event and
 * poll with step() until the fragments appear, because the app loads on worker threads. find picks
 * the added fragment of a given type from Home's fragment manager.
 */
package com.lordatec.flynavi.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.HomeStartTest;
import com.lordatec.flynavi.hd.ReceiveUriActionActivity;
import com.lordatec.flynavi.hd.fragment.MessageDetailFragment;
import com.lordatec.flynavi.hd.fragment.MessageListFragment;
import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.provider.MessageProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** Messages and push against the backend stand-in and its push server. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start();
	}

	/** AccountHelper is a singleton; each test gets one bound to its own application. */
	@Before
	public void resetAccountHelper() throws Exception {
		// The field name must match AccountHelper's private static field: if it is renamed,
		// getDeclaredField throws NoSuchFieldException and every test here fails in setup.
		java.lang.reflect.Field instance = com.lordatec.flynavi.account.AccountHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** Runs the main looper a while, giving the app's worker threads time. */
	private static void step() {
		// Idling 100 ms of virtual time runs the tasks posted to the main looper, delayed ones
		// included; the 20 ms real sleep is for background threads, which virtual time does not
		// advance, so they can post their results before the next round.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until a service start is recorded (the push connection works on its own threads). */
	private static Intent nextStartedService(Application app) {
		// At most 300 rounds, about 6 s of real sleep and 30 s of looper time; peek leaves the
		// intent queued so that getNextStartedService can take it off, and if nothing started it
		// returns null and the caller's first dereference fails the test.
		for (int i = 0; i < 300 && shadowOf(app).peekNextStartedService() == null; i++) {
			step();
		}
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void pushedMessagesAreStoredAndAStateOtherThanOneStopsTheService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<MessageDetail> notified = new ArrayList<MessageDetail>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The action and extra names must match the app's strings letter for letter, or
				// this receiver never fires and notified stays empty.
				notified.add((MessageDetail) intent.getParcelableExtra("pushMessagDetail"));
			}
		}, new IntentFilter("com.lordatec.pushMessagDetail"));

		// Type 1 starts the push connection for city 110100; the backend's cityMessages picks the
		// messages whose cityCode equals this exact string.
		Intent start = new Intent(app, PushService.class).putExtra("type", 1).putExtra("cityCode", "110100");
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
		// Sent only after create and startCommand, so any receiver the service registered there
		// receives this broadcast.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		// Connected, the server's state "1" stops nothing, and its list goes to the intent service
		Intent batch = nextStartedService(app);
		assertEquals(PushMessageIntentService.class.getName(), batch.getComponent().getClassName());
		// Nothing else may be queued: in particular, no stop request for the state "1" the server
		// sent first.
		assertNull(shadowOf(app).peekNextStartedService());
		// Robolectric does not run the started intent service by itself, so it is built with the
		// captured intent and handleIntent is called directly; the idle that follows delivers the
		// local broadcast that fills notified.
		Robolectric.buildIntentService(PushMessageIntentService.class, batch).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
		MessageProvider provider = new MessageProvider(app);
		List<MessageInfo> pushed = batch.getParcelableArrayListExtra("messageInfoList");
		// More than one message, so the loop below checks a list rather than a single entry.
		assertTrue(pushed.size() > 1);
		List<Long> stored = new ArrayList<Long>();
		for (Object message : provider.getMessages()) {
			stored.add(((MessageDetail) message).getId());
		}
		for (MessageInfo message : pushed) {
			// The stored ids go into the failure message so a missing one can be seen.
			assertTrue(stored.toString(), stored.contains(Long.valueOf(message.getId())));
		}
		assertTrue(provider.hasUnread());
		// One broadcast for the whole batch, not one per message.
		assertEquals(1, notified.size());

		// Makes the server push a state other than "1"; the service answers by starting itself
		// with type 2, which is fed back into the same controller as start id 2 so that stopSelf
		// is checked on the running instance.
		BackendServer.pushState("0");
		Intent stop = nextStartedService(app);
		assertEquals(2, stop.getIntExtra("type", 0));
		service.withIntent(stop).startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void theListShowsTheMessagesAndMarksThemRead() {
		HomeActivity home = HomeStartTest.startHome();
		MessageProvider provider = new MessageProvider(home);
		// as the server sends them, each with its summary
		MessageDetail first = new MessageDetail();
		first.setId(901);
		first.setSimple("Road closed");
		first.setCreateTime(new java.util.Date());
		MessageDetail second = new MessageDetail();
		second.setId(902);
		second.setSimple("Weekend traffic");
		second.setCreateTime(new java.util.Date());
		List<MessageDetail> messages = new ArrayList<MessageDetail>();
		Collections.addAll(messages, first, second);
		provider.saveMessages(messages);
		// Marked unread before the list opens; opening the list must clear the flag, which the
		// last assertion checks.
		provider.setHasUnread(true);

		home.dispatchEvent(new ActionEvent("action.messageList", null, null));
		MessageListFragment list = null;
		// The fragment is looked up again each round because the action event adds it later; the
		// loop ends once it is added and its adapter has both rows, or after 100 steps.
		for (int i = 0; i < 100 && (list == null || list.getListAdapter() == null || list.getListAdapter().getCount() < 2); i++) {
			step();
			list = find(home, MessageListFragment.class);
		}
		assertNotNull(list);
		// The count must equal everything the provider holds, so the list shows every stored
		// message and not only these two.
		assertEquals(provider.getMessages().size(), list.getListAdapter().getCount());
		List<Long> shown = new ArrayList<Long>();
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			shown.add(((MessageDetail) list.getListAdapter().getItem(i)).getId());
		}
		assertTrue(shown.toString(), shown.contains(901L) && shown.contains(902L));
		assertFalse(provider.hasUnread());
	}

	@Test
	public void aMessageOpensFromTheListThroughTheLinkInItsSummary() {
		HomeActivity home = HomeStartTest.startHome();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.numActivities = 2;
		// Robolectric reports no running tasks unless given some; this list gives code that asks
		// ActivityManager a task that already holds two activities.
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		MessageProvider provider = new MessageProvider(home);
		// The messages come from the backend, so their summary carries the link that is tapped
		// below.
		provider.saveMessages(provider.fetchMessages("1"));
		home.dispatchEvent(new ActionEvent("action.messageList", null, null));
		MessageListFragment list = null;
		for (int i = 0; i < 100 && (list == null || list.getListAdapter() == null || list.getListAdapter().getCount() < 1); i++) {
			step();
			list = find(home, MessageListFragment.class);
		}

		// tapping the link in the summary views it, which the app's own link activity receives
		TextView summary = (TextView) list.getListAdapter().getView(0, null, list.getListView()).findViewById(com.lordatec.flynavi.hd.R.id.tvSystemMsg);
		URLSpan[] links = ((Spanned) summary.getText()).getSpans(0, summary.length(), URLSpan.class);
		assertEquals(1, links.length);
		// URLSpan.onClick starts an ACTION_VIEW activity for its URL, which the shadow records
		// instead of launching.
		links[0].onClick(summary);
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Robolectric resolves no intents, so the link activity is created by hand with the
		// recorded intent; after idling, it must start HomeActivity with the same data URI.
		Robolectric.buildActivity(ReceiveUriActionActivity.class, link).create();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(link.getData(), open.getData());
		// Home hands the link's URI on as HomeActivity.handleIntent does for an intent with data
		Bundle uri = new Bundle();
		uri.putParcelable("uri", open.getData());
		home.dispatchEvent(new ActionEvent("action.messageDetail", null, uri));

		MessageDetailFragment detail = null;
		String html = null;
		// getLastLoadDataWithBaseURL stays null until the detail fragment loads its HTML, so html
		// stays null and the loop keeps stepping, for at most 100 rounds.
		for (int i = 0; i < 100 && html == null; i++) {
			step();
			detail = find(home, MessageDetailFragment.class);
			if (detail != null && detail.getView() != null) {
				WebView content = (WebView) detail.getView().findViewById(com.lordatec.flynavi.hd.R.id.messageDetailWebView);
				html = shadowOf(content).getLastLoadDataWithBaseURL() == null ? null : shadowOf(content).getLastLoadDataWithBaseURL().data;
			}
		}
		assertNotNull(html);
		assertTrue(html, html.contains("长安街"));
	}

	/**
	 * Returns the first added fragment of the type, or null; null entries in getFragments fail
	 * isInstance and are skipped, and fragments that are not added are ignored.
	 */
	private static <T extends Fragment> T find(HomeActivity home, Class<T> type) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isAdded()) {
				return type.cast(fragment);
			}
		}
		return null;
	}
}
