/*
 * Supplies the character style that a caller applies to a text range.
 */
package com.lordatec.flynavi.common.util;

import android.text.style.CharacterStyle;

public interface SpanFactory {
	public CharacterStyle createSpan();
}
