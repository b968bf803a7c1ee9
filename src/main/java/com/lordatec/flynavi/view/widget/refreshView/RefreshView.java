/*
 * Wraps one RefreshList that fills this layout and passes settings through to it. The enable calls
 * switch the list's pull ends on, the text and time calls write the list's package-visible fields,
 * and every getter returns that same list.
 */
package com.lordatec.flynavi.view.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of one pull-to-refresh list. The enable and text calls configure the list before use;
 * initViews and reset return both indicators to rest.
 */
public class RefreshView extends LinearLayout {

	private final RefreshList list;

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new RefreshList(context, null);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public final RefreshList getRefreshList() {
		return list;
	}

	public final RefreshList getListView() {
		return list;
	}

	public final RefreshList getRefreshLayout() {
		return list;
	}

	public final RefreshList getPullController() {
		return list;
	}

	/**
	 * Pulls start enabled in RefreshList, so these calls matter only after a disable made on the
	 * list itself.
	 */
	public final void enableHeader() {
		list.setRefreshEnabled(true);
	}

	public final void enableFooter() {
		list.setLoadMoreEnabled(true);
	}

	/**
	 * Takes effect at the next draw of the indicator; the time stamps themselves are still
	 * recorded.
	 */
	public final void hideRefreshTime() {
		list.showRefreshTime = false;
	}

	public final void hideLoadTime() {
		list.showLoadTime = false;
	}

	/** Text shown when a pull down is far enough to refresh on release. */
	public final void setHeaderText(int resId) {
		// The string is read from resources at the time of the call, and the list draws the new
		// text on the next pull.
		list.headerReadyText = getContext().getString(resId);
	}

	/** Text shown when a pull up is far enough to load the next page on release. */
	public final void setFooterReadyText(int resId) {
		list.footerReadyText = getContext().getString(resId);
	}

	/**
	 * Both methods drop any pull or loading indicator without calling a listener or stamping a
	 * time.
	 */
	public final void initViews() {
		list.reset();
	}

	public final void reset() {
		list.reset();
	}
}
