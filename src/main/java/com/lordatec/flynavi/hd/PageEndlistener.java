/*
 * Page-turn callbacks for a guide: both methods get the two views of the turn in page order, the
 * earlier page first.
 */
package com.lordatec.flynavi.hd;

import android.view.View;

/**
 * 引导页翻页回调
 */
public interface PageEndlistener {

    void pageToPrev(View prev, View curr);

    void pageToNext(View curr, View next);
}
