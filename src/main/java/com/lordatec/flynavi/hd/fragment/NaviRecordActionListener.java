/*
 * Callbacks a navigation record row raises when its start title, end title or delete button is
 * tapped.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.model.RouteRequest;

public interface NaviRecordActionListener {

	void onStartTitleClick(RouteRequest record);
	
	void onEndTitleClick(RouteRequest record);
	
	void onDeleteClick(RouteRequest record);
}
