/*
 * Walks the app by dispatching touch events as a finger would, on a 360×740 dp configuration with
 * native graphics so views get real sizes. The route goes from the logo screen through the
 * tutorial swipes, the licence and Home's prompt, then the welfare list, a place card, a merchant
 * page, the Weilu tab with sign-in, and search. After each step assertLaidOut walks the view tree
 * and collects every clickable view or non-blank text that has zero size, sits in a zero-sized
 * parent, or reaches outside the window with no scrolling ancestor. HomePages.await polls until
 * each page or view exists.
 */
package com.lordatec.flynavi.hd;

import static com.lordatec.flynavi.hd.fragment.HomePages.await;
import static com.lordatec.flynavi.hd.fragment.HomePages.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordatec.flynavi.hd.fragment.LoginFragment;
import com.lordatec.flynavi.hd.fragment.MerchantDetailFragment;
import com.lordatec.flynavi.hd.fragment.SearchTextFragment;
import com.lordatec.flynavi.hd.fragment.WeiluFragment;
import com.lordatec.flynavi.hd.fragment.WelfareFragment;

import com.lordatec.flynavi.model.RTLocation;
import com.lordatec.flynavi.provider.AreaLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * On a phone of 360 by 740 dp, from the launcher by touch: tutorial, licence, Home and its start-up prompt, the tabs,
 * a list row and the sign-in form. On each screen every control and text shows with a size, on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

	@Test
	public void everyScreenOnTheWayInShowsItsControlsAndTakesTouches() throws Exception {
		BackendServer.start();
		// The logo screen is checked as it first lays out, before its next screen is followed.
		Activity screen = StartChainTest.launch().get();
		assertLaidOut("logo", screen.getWindow().getDecorView());
		screen = StartChainTest.follow(TutorialActivity.class, StartChainTest.nextScreen(screen)).get();
		View decor = screen.getWindow().getDecorView();
		// At most five swipes; the loop ends early once the tutorial is finishing.
		for (int page = 0; page < 5 && !screen.isFinishing(); page++) {
			assertLaidOut("tutorial page " + page, decor);
			swipeLeft(decor);
		}
		screen = StartChainTest.follow(LicenseActivity.class, shadowOf(screen).getNextStartedActivity()).get();
		assertLaidOut("licence", screen.getWindow().getDecorView());
		tap(screen.findViewById(R.id.btnAccept));
		Intent next = shadowOf(screen).getNextStartedActivity();
		// A non-null intent shows the tap reached Accept through the window's own touch dispatch.
		assertNotNull("Accept took no touch", next);

		HomeActivity home = StartChainTest.follow(HomeActivity.class, next).get();
		// Home's first dialog comes after background work, so it is awaited, and the latest dialog
		// is taken as the start-up prompt.
		Dialog prompt = await(ShadowDialog::getLatestDialog);
		assertLaidOut("start-up prompt", prompt.getWindow().getDecorView());
		tap(prompt.findViewById(R.id.btnMDCancel));
		// The dialog stops showing only if Cancel received the tap and dismissed it.
		assertEquals("the prompt's Cancel took no touch", false, prompt.isShowing());
		assertLaidOut("home", home.getWindow().getDecorView());

		// located in Beijing, whose merchants the welfare page lists
		assertEquals(3, AreaLocator.getInstance(home).updateLocation(new RTLocation(116.397163, 39.916690)));
		tap(home.findViewById(R.id.welfareImageButton));
		WelfareFragment welfare = await(() -> page(home, WelfareFragment.class));
		AdapterView<?> merchants = welfare.getView().findViewById(R.id.couponPoiListView);
		// The merchant rows appear after their data loads, so the walk waits for a first row
		// before checking the page and tapping the row.
		await(() -> merchants.getChildCount() > 0);
		assertLaidOut("welfare", home.getWindow().getDecorView());
		tap(merchants.getChildAt(0));
		// Tapping a row brings up the place card, found by id anywhere in Home's window.
		View card = await(() -> home.findViewById(R.id.poiInfoLayout));
		assertLaidOut("place card", home.getWindow().getDecorView());
		tap(card);
		await(() -> page(home, MerchantDetailFragment.class));
		assertLaidOut("merchant", home.getWindow().getDecorView());

		tap(home.findViewById(R.id.weiluRelativeLayout));
		WeiluFragment weilu = await(() -> page(home, WeiluFragment.class));
		assertLaidOut("weilu", home.getWindow().getDecorView());
		tap(weilu.getView().findViewById(R.id.leftButton));
		await(() -> page(home, LoginFragment.class));
		assertLaidOut("sign-in", home.getWindow().getDecorView());

		tap(home.findViewById(R.id.searchImageButton));
		await(() -> page(home, SearchTextFragment.class));
		assertLaidOut("search", home.getWindow().getDecorView());
		BackendServer.stop();
	}

	/** Touches the view's centre through its window, as a finger does. */
	private static void tap(View view) {
		int[] place = new int[2];
		view.getLocationInWindow(place);
		// getLocationInWindow gives the view's origin in window coordinates; adding half the width
		// and height gives its centre, in the coordinates the root view expects.
		float x = place[0] + view.getWidth() / 2f;
		float y = place[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// DOWN and UP are 80 ms apart with no movement between them, and both are sent to the
		// root. The tap therefore reaches the view only if nothing above it in the window takes
		// the events.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list confirms the tap after a moment
	}

	private static void swipeLeft(View root) {
		long now = SystemClock.uptimeMillis();
		// The finger moves from 10 px inside the right edge, through the middle, to 10 px from the
		// left, at mid-height within 100 ms. The second of idling afterwards lets the page settle.
		int y = root.getHeight() / 2;
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() - 10, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, root.getWidth() / 2f, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Each shown control (clickable, or a text with words) has a size and lies inside the window. */
	private static void assertLaidOut(String screen, View root) {
		List<String> faults = new ArrayList<>();
		// The window's full rectangle is the first clip, and the root starts neither scrolling nor
		// squeezed. The message lists every fault at once.
		check(root, new Rect(0, 0, root.getWidth(), root.getHeight()), false, false, faults);
		assertEquals(screen + ": " + faults, 0, faults.size());
	}

	/**
	 * Walks the shown views. A control in a parent of 0 px has no room either. A view slid or scrolled out of its
	 * parent (a collapsed panel, a row scrolled away) is hidden on purpose; inside something that scrolls, a control
	 * may reach past the window.
	 */
	private static void check(View view, Rect clip, boolean scrolls, boolean squeezed, List<String> faults) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] place = new int[2];
		view.getLocationInWindow(place);
		Rect bounds = new Rect(place[0], place[1], place[0] + view.getWidth(), place[1] + view.getHeight());
		boolean empty = bounds.width() == 0 || bounds.height() == 0;
		boolean control = view.isClickable()
				|| view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
		View root = view.getRootView();
		// A control is a fault if it has no size or any ancestor has none. Otherwise, outside a
		// scroller, it must lie wholly within the root. For example, a 48 px clickable inside a
		// parent 0 px tall arrives with squeezed true and is reported as 0 px.
		if (control && (empty || squeezed)) {
			faults.add(name(view) + " is 0 px at " + bounds);
		} else if (control && !scrolls && !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(bounds)) {
			faults.add(name(view) + " is off the screen at " + bounds);
		}
		// A sized view lying wholly outside its clip, such as one slid or scrolled out, is not
		// descended into. An empty or squeezed view is still walked so that its controls are
		// reported.
		if (!empty && !squeezed && !Rect.intersects(bounds, clip)) {
			return;
		}
		if (view instanceof ViewGroup) {
			Rect inner = new Rect(clip);
			inner.intersect(bounds);
			// Once an ancestor scrolls, every descendant keeps scrolls true. That relaxes only the
			// off-screen rule, never the size rule.
			boolean scrolling = scrolls || view instanceof ScrollView || view instanceof AdapterView
					|| view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each child's clip is narrowed to this view's bounds, and it is squeezed when
				// this view or any ancestor is empty.
				check(((ViewGroup) view).getChildAt(i), inner, scrolling, squeezed || empty, faults);
			}
		}
	}

	private static String name(View view) {
		String name = view.getClass().getSimpleName();
		try {
			// The resource entry name is added when the id has one; otherwise the lookup throws,
			// and the catch leaves just the class name.
			name += " " + view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException noName) {
			// an id the code made, or none
		}
		return view instanceof TextView ? name + " \"" + ((TextView) view).getText() + "\"" : name;
	}
}
