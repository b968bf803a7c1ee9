/*
 * Contract for adding one city or a list of cities, with each call carrying an
 * OnDownloadAddedListener to notify.
 */
package com.lordatec.flynavi.view.widget.adapter;

import com.lordatec.flynavi.hd.fragment.OnDownloadAddedListener;
import com.lordatec.flynavi.model.City;

import java.util.List;

public interface ItemAdder {
	//添加一个或者多个
	public abstract void addItem(City city, OnDownloadAddedListener listener);
	public abstract void addItems(List items, OnDownloadAddedListener listener);
}
