/*
 * Fills the frame with a ViewPager and overlays a PageIndexView at its bottom centre, keeping the
 * index view's selected dot on the pager's current page. setPictures stores the URL list in the
 * package-visible imageUrls, then refreshes the ImagePagerAdapter, which was built with this
 * layout, and then resets the dot count and the position, in that order. Page swipes reach
 * onPageSelected, which moves the dot.
 */
package com.lordatec.flynavi.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Pager of network pictures with one dot per picture along its bottom edge.
 */
public class ImageViewPagerLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

	List<String> imageUrls;
	private final ViewPager pager;
	private final ImagePagerAdapter adapter;
	private final PageIndexView indexView;

	public ImageViewPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		adapter = new ImagePagerAdapter(this, context);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indexView = new PageIndexView(context, null);
		addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** Shows the pictures from the first; null shows none. */
	public final void setPictures(List<String> urls) {
		// Stored before notifyDataSetChanged, so the adapter is told of the change only once the
		// new list is in place.
		imageUrls = urls;
		adapter.notifyDataSetChanged();
		// A null list gives zero dots, the same as an empty one.
		indexView.setCount(urls != null ? urls.size() : 0);
		pager.setCurrentItem(0);
		// setCurrentItem(0) on a pager already at page 0 reports no page change, so the first dot
		// is selected here directly.
		indexView.setSelectedIndex(0);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the dot in step with every page the user swipes to.
		indexView.setSelectedIndex(position);
	}

	/**
	 * The interface requires these; scroll progress and state are not shown.
	 */
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
