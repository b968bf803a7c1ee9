/*
 * Dialog click handler that asks the offline map fragment to delete its item and then shows a
 * delete-success toast.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.hd.R;

final class DeleteConfirmListener2 implements OnClickListener {
	final OfflineMapFragment fragment;
	
	DeleteConfirmListener2(OfflineMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The toast follows this call on every click.
		fragment.deleteItem();

		ToastUtil.show(fragment.getActivity(), R.string.global_delete_success);
	}
}
