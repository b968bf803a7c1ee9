/*
 * Transliterates text with one shared ICU Transliterator that is built on first use. The method is
 * synchronized, so the lazy creation and each use run on one thread at a time.
 */
package com.lordatec.flynavi.common.util;

import android.icu.text.Transliterator;

/**
 * Sort keys of names: Chinese characters become their pinyin, so names sort and group by letter.
 */
public final class PinyinUtil {
	private static Transliterator transliterator;

	/** The name in plain Latin letters, e.g. 北京 gives "bei jing"; null stays null. */
	public static synchronized String toPinyin(String name) {
		if (name == null) {
			return null;
		}
		if (transliterator == null) {
			// Han-Latin gives toned pinyin, then Latin-ASCII strips the accents to plain ASCII
			// letters.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(name);
	}
}
