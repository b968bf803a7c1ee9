/*
 * Makes a new StyleSpan, for the typeface style given at construction, on each request.
 */
package com.lordatec.flynavi.common.util;

import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;

public final class StyleSpanFactory implements SpanFactory {
	private int	 style	= 0;

	public StyleSpanFactory(int style) {
		this.style = style;
	}

	@Override
    public CharacterStyle createSpan() {
		return new StyleSpan(style);
	}
}
