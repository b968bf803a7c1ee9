/*
 * Horizontal row of dot images that mark pages. setCount rebuilds the dots and marks the stored
 * selected index. setSelectedIndex swaps the selected and unselected backgrounds of two existing
 * dots.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordatec.flynavi.hd.R;

public class PageIndexView extends LinearLayout {
	
	/**
	 * Left margin in pixels placed before every dot except the first.
	 */
	private int itemSpacing = 40;
	
	private int count = 0;
	
	private int selectedIndex = 0;

	public PageIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public final void setCount(int count) {
		// Negative counts and the current count are ignored, so the dots are rebuilt only when the
		// number changes.
		if (count >= 0 && count != this.count) {
			removeAllViews();
			
			Context context = getContext();
			for (int i = 0; i < count; i++) {
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					lp.leftMargin = itemSpacing;
				}
				
				ImageView imageView = new ImageView(context);
				// Uses the stored index, so a selection made before setCount is honoured; e.g.
				// setSelectedIndex(2) on an empty row, then setCount(5), marks the third dot.
				if (i == selectedIndex) {
					imageView.setBackgroundResource(R.drawable.main_page_select);
				} else {
					imageView.setBackgroundResource(R.drawable.main_page_unselect);
				}
				
				addView(imageView, lp);
			}
			this.count = count;
		}
	}
	
	public final void setSelectedIndex(int index) {
		// Views change only for an in-range index that differs from the current one, but the index
		// is stored in every case.
		if (index >= 0 && index != this.selectedIndex && index < this.count) {
			View selectedView = getChildAt(this.selectedIndex);
			if (selectedView != null) {
				selectedView.setBackgroundResource(R.drawable.main_page_unselect);
			}
			getChildAt(index).setBackgroundResource(R.drawable.main_page_select);
		}
		this.selectedIndex = index;
	}
}
