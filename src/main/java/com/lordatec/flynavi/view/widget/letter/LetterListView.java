/*
 * Lays a RefreshList and a LetterScroller side by side, with the list taking all the width that
 * the content-sized scroller leaves. The scroller and the adapter get the same SECTIONS array, so
 * a section index from the scroller names the same section to the adapter. Selections go to a
 * LetterListViewSelectionListener built around this view.
 */
package com.lordatec.flynavi.view.widget.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lordatec.flynavi.view.widget.refreshView.RefreshList;

/**
 * Pull-to-refresh list with an A to Z index at its right edge; touching a letter scrolls to the
 * first row of that section. Rows without a letter sort last under "#".
 */
public class LetterListView extends LinearLayout {

	/**
	 * One array is shared by the scroller and the adapter, so their section positions match; "#"
	 * is the last entry, at index 26.
	 */
	private static final String[] SECTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	final RefreshList list;
	LetterAdapter adapter;

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		list = new RefreshList(context, null);
		addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		LetterScroller scroller = new LetterScroller(context, null);
		scroller.setSections(SECTIONS);
		scroller.setSelectionListener(new LetterListViewSelectionListener(this));
		addView(scroller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * The list starts with no adapter. Sections are given to the adapter before it is attached, so
	 * the list never shows it without them.
	 */
	public final void setAdapter(LetterAdapter adapter) {
		this.adapter = adapter;
		adapter.setSections(SECTIONS);
		list.setAdapter(adapter);
	}

	public final void setListVisibility(int visibility) {
		list.setVisibility(visibility);
	}

	public final RefreshList getRefreshListView() {
		return list;
	}

	/**
	 * Returns the same list as getRefreshListView.
	 */
	public final RefreshList getRefreshLayout() {
		return list;
	}
}
