/*
 * Gives TabHost a new blank View with zero minimum size for every tab, whatever its tag, built
 * from the context passed in at construction.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; the tab's page is shown by the pager instead.
 */
final class TabContentFactory implements TabHost.TabContentFactory {
	private final Context context;

	TabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		// A new view is made on each call, so no two tabs share one.
		View view = new View(context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
