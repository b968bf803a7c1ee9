package com.lordatec.flynavi.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lordatec.flynavi.hd.fragment.WeiluUnLoggedInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen of the app starts from its real layout (the build, R and resources work). */
@RunWith(RobolectricTestRunner.class)
public class ScreenStartTest {
	@Test
	public void weiluScreenInflatesItsLayout() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		WeiluUnLoggedInFragment fragment = new WeiluUnLoggedInFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		View view = fragment.getView();
		assertNotNull(view);
		assertEquals(View.VISIBLE, view.getVisibility());
	}
}
