/*
 * Makes a new ForegroundColorSpan, using the color given at construction, each time a span is
 * requested.
 */
package com.lordatec.flynavi.common.util;

import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

public final class ColorSpanFactory implements SpanFactory {
	private int	color	= 0;

	public ColorSpanFactory(int color) {
		this.color = color;
	}

	@Override
    public CharacterStyle createSpan() {
		return new ForegroundColorSpan(color);
	}
}
