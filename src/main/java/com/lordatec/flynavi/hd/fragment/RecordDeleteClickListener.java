/*
 * Confirm handler for the delete-record dialog. It deletes the fragment's selected record and then
 * shows a toast saying the record was deleted.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;

final class RecordDeleteClickListener implements
		DialogInterface.OnClickListener {

	final NaviRecordFragment fragment;
	
	RecordDeleteClickListener(NaviRecordFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 执行删除操作
		NaviRecordFragment.deleteSelectedRecord(fragment);
		// The toast is shown after the delete call returns.
		ToastUtil.show(fragment.getActivity(), R.string.navi_record_delete_r);
	}
	
}
