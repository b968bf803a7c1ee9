/*
 * A StyleSpan fixed to bold, so callers need not pass a style.
 */
package com.lordatec.flynavi.view.widget;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * Bold style for the figures set inside Chinese route texts.
 */
public class CNStyleSpan extends StyleSpan {
	public CNStyleSpan() {
		super(Typeface.BOLD);
	}
}
