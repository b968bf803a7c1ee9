/*
 * Keeps a TabHost and a ViewPager in step. The constructor makes this object the pager's adapter
 * and the listener of both, so choosing a tab moves the pager and swiping the pager selects the
 * tab. Tabs and pages share one index because addTab appends to the tab list and to the TabHost
 * together. Each page is a new fragment of the tab's class, made by getItem.
 */
package com.lordatec.flynavi.view.widget.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter
	implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	private final ArrayList tabs = new ArrayList();

	public TabPagerAdapter(Fragment fragment, TabHost tabHost, ViewPager viewPager) {
		super(fragment.getChildFragmentManager());
		this.context = fragment.getActivity();
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		this.tabHost.setOnTabChangedListener(this);
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	// 添加标签页
	public final void addTab(TabHost.TabSpec tabSpec, Class tabClass) {
		tabSpec.setContent(new TabContentFactory(this.context));
		String tabTag = tabSpec.getTag();
		TabInfo tabInfo = new TabInfo(tabClass);
		this.tabs.add(tabInfo);
		this.tabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tabInfo = (TabInfo) this.tabs.get(position);
		// FragmentPagerAdapter calls this only when it has no fragment for the position yet; the
		// args from TabInfo become the fragment's arguments.
		return Fragment.instantiate(this.context, tabInfo.clazz.getName(), tabInfo.args);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		TabWidget tabWidget = this.tabHost.getTabWidget();
		final int descendantFocusability = tabWidget.getDescendantFocusability();
		// Blocks focus on the tab widget's children while switching tabs, then restores the saved
		// setting, so the switch cannot move focus into the tab widget.
		tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		this.tabHost.setCurrentTab(position);
		tabWidget.setDescendantFocusability(descendantFocusability);
	}

	@Override
	public void onTabChanged(String tabId) {
		int position = this.tabHost.getCurrentTab();
		this.viewPager.setCurrentItem(position);
	}
}
