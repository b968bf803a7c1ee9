/*
 * Handles actions on a navigation record item. The clicked record is first stored as the
 * fragment's selected record. A start or end title click shows that point on the map in
 * HomeActivity and dispatches the see-on-map action; a delete click opens the confirm dialog.
 */
package com.lordatec.flynavi.hd.fragment;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.model.RouteRequest;

final class RecordItemListener implements NaviRecordActionListener {

	final NaviRecordFragment fragment;

	RecordItemListener(NaviRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	// 点击起点
	@Override
	public final void onStartTitleClick(RouteRequest record) {
		// Stored before use, so the delete dialog and later actions act on this record.
		fragment.selectedRecord = record;
		// The host activity must be a HomeActivity, or this cast throws.
		HomeActivity activity = (HomeActivity) fragment.getActivity();
		activity.showPoiOnMap(fragment.selectedRecord.getStartPoi());
		activity.dispatchEvent(new ActionEvent("action.poi.see.map", fragment, null));
	}

	// 点击终点
	@Override
	public final void onEndTitleClick(RouteRequest record) {
		fragment.selectedRecord = record;
		HomeActivity activity = (HomeActivity) fragment.getActivity();
		activity.showPoiOnMap(fragment.selectedRecord.getEndPoi());
		activity.dispatchEvent(new ActionEvent("action.poi.see.map", fragment, null));
	}

	// 点击删除记录
	@Override
	public final void onDeleteClick(RouteRequest record) {
		fragment.selectedRecord = record;
		// Deletion happens only after the user confirms in the dialog, through
		// RecordDeleteClickListener.
		NaviRecordFragment.showDeleteConfirmDialog(fragment);
	}
	
}
