/*
 * Back button handler for the traffic indices screen that has the host HomeActivity dispatch an
 * action.back event, naming this fragment as the source and carrying no extra data.
 */
package com.lordatec.flynavi.hd.fragment;

import android.view.View;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;

final class TrafficIndicesBackListener implements
		View.OnClickListener {
	final TrafficIndicesDefineFragment fragment;

	TrafficIndicesBackListener(TrafficIndicesDefineFragment fragment2) {
		fragment = fragment2;
	}

	@Override
	public final void onClick(View v) {
		((HomeActivity) fragment.getActivity()).dispatchEvent(new ActionEvent(
				"action.back", fragment, null));
	}
}
