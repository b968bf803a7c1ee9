/*
 * Checks VerificationCodeButton's countdown on the paused main looper: disabling it shows 59
 * seconds left at once, each idled second takes one off, and only after 60 seconds in all is it
 * enabled again with its original label.
 */
package com.lordatec.flynavi.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** After a code is sent, the button counts down a minute before it can ask again. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCodeButtonTest {
	@Test
	public void countsDownSixtySecondsThenEnables() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerificationCodeButton button = new VerificationCodeButton(activity, null);
		activity.setContentView(button);
		// Runs whatever the view posted when attached, so those tasks do not run inside the timed
		// idles below.
		shadowOf(Looper.getMainLooper()).idle();

		button.setEnabled(false);
		assertEquals("59秒后重新获取", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("58秒后重新获取", button.getText().toString());
		// This brings the elapsed time to 59 seconds; the button must still be disabled, and only
		// the 60th second enables it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertFalse(button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}
}
