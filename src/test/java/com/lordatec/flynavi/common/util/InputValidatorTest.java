/*
 * Runs InputValidator's checks on real EditText views under Robolectric, because each validator
 * reads its input from a field and raises a toast when it rejects it. Each case builds a fresh
 * field with field(...) and asserts the boolean result. The mobile case also reads the latest
 * toast to confirm which error message was shown.
 */
package com.lordatec.flynavi.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordatec.flynavi.hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The input rules of the login, register and profile forms.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

	/**
	 * Creates an EditText on the test application and fills it, so a validator reads getText()
	 * just as it would from a form.
	 */
	private static EditText field(String text) {
		EditText editText = new EditText(RuntimeEnvironment.getApplication());
		editText.setText(text);
		return editText;
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		// Leading and trailing spaces are accepted, so the validator trims the text before
		// checking it for 11 digits.
		assertTrue(InputValidator.validateMobile(field(" 13800138000 ")));
		assertFalse(InputValidator.validateMobile(field("23800138000")));
		assertFalse(InputValidator.validateMobile(field("1380013800")));
		// ShadowToast reports only the most recent toast, so this checks the message from the last
		// failing call, the 10-digit one.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_mobile_error),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountsAreAMobileNumberOrAnEmailAddress() {
		assertTrue(InputValidator.validateAccount(field("13800138000")));
		assertTrue(InputValidator.validateAccount(field("li.ming@mail-host.example")));
		// An address whose domain has no dot is rejected. An empty field returns false rather than
		// throwing.
		assertFalse(InputValidator.validateAccount(field("li.ming@example")));
		assertFalse(InputValidator.validateAccount(field("")));
	}

	@Test
	public void passwordsHaveSixToSixteenCharacters() {
		// The bounds are inclusive: 5 characters fail, 6 and 16 pass, and 17 fail.
		assertFalse(InputValidator.validatePassword(field("12345")));
		assertTrue(InputValidator.validatePassword(field("123456")));
		assertTrue(InputValidator.validatePassword(field("1234567890123456")));
		assertFalse(InputValidator.validatePassword(field("12345678901234567")));
	}

	@Test
	public void nicknamesCountChineseCharactersTwice() {
		// With each Chinese character weighing two: "abc" weighs 3 and fails, while "李明" weighs 4
		// and passes. Sixteen Chinese characters weigh 32 and pass, and seventeen weigh 34 and
		// fail.
		assertFalse(InputValidator.validateNickname(field("abc")));
		assertTrue(InputValidator.validateNickname(field("李明")));
		assertTrue(InputValidator.validateNickname(field("一二三四五六七八九十一二三四五六")));
		assertFalse(InputValidator.validateNickname(field("一二三四五六七八九十一二三四五六七")));
	}
}
