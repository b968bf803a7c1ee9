/*
 * Makes a new RelativeSizeSpan each time a span is requested. A proportion of 0.5 draws text at
 * half size.
 */
package com.lordatec.flynavi.common.util;

import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;

public final class SizeSpanFactory implements SpanFactory {
	private float	proportion	= 0.5f;

	public SizeSpanFactory(float proportion) {
		this.proportion = proportion;
	}

	@Override
    public CharacterStyle createSpan() {
		return new RelativeSizeSpan(proportion);
	}
}
