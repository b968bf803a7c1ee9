/*
 * Converts dp to pixels, turns off list overscroll and applies spans to parts of a text. Each span
 * helper copies the text into a SpannableString, finds runs by regex or takes a fixed prefix, and
 * attaches one fresh span per factory to every run.
 */
package com.lordatec.flynavi.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View helpers: sizes, and styling parts of a text, such as the units or the numbers of
 * "1.5公里".
 */
public final class ViewUtils {
	/**
	 * Runs of CJK unified ideographs, e.g. 公里 in 1.5公里.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");
	/**
	 * Whole or decimal numbers, e.g. 1.5; a sign or a lone dot is never part of a match.
	 */
	private static final Pattern NUMBER = Pattern.compile("[0-9]+(\\.[0-9]+)?");

	public static int dpToPx(Context context, float dp) {
		// E.g. 10 dp at density 1.5 gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static void disableOverScroll(ListView listView) {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/** Styles each run of Chinese characters with a new span of every factory. */
	public static CharSequence setChineseSpans(CharSequence text, SpanFactory[] factories) {
		return setPatternSpans(text, CHINESE, factories);
	}

	/** Styles each number with a new span of every factory. */
	public static CharSequence setNumberSpans(CharSequence text, SpanFactory[] factories) {
		return setPatternSpans(text, NUMBER, factories);
	}

	/** Styles the first end characters with a span of every factory. */
	public static CharSequence setPrefixSpans(CharSequence text, SpanFactory[] factories, int end) {
		// end must lie within the text's length for setSpan to accept it.
		SpannableString spannable = new SpannableString(text);
		setSpans(spannable, factories, 0, end);
		return spannable;
	}

	private static CharSequence setPatternSpans(CharSequence text, Pattern pattern, SpanFactory[] factories) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			setSpans(spannable, factories, matcher.start(), matcher.end());
		}
		return spannable;
	}

	private static void setSpans(SpannableString spannable, SpanFactory[] factories, int start, int end) {
		for (SpanFactory factory : factories) {
			// A span object sits at one place per Spannable, so each run needs new spans from
			// createSpan; passing one shared span again would just move it to the last run.
			spannable.setSpan(factory.createSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
