/*
 * Shows the license text in one of two modes read from a Bundle. Mode 1 shows accept and refuse
 * buttons and hides both header buttons. Any other mode hides the agreement buttons and shows the
 * header with its right button.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;

public class LicenseFragment extends AbsHandleEventFragment {
	private View agreementLayout = null;
	private Button acceptButton = null;
	private Button refuseButton = null;

	/**
	 * Default 2 is the read-only mode; it also applies when the Bundle has no "mode" key.
	 */
	private int mode = 2;
	private View rootView = null;
	private HeaderView headerView = null;

	private void applyArguments(Bundle arguments) {
		mode = arguments.getInt("mode",
				2);
		// mode 为 1 时显示接受/拒绝按钮
		if (mode == 1) {
			headerView.setLeftButtonVisibility(View.INVISIBLE);
			headerView.setRightButtonVisibility(View.INVISIBLE);
			agreementLayout.setVisibility(View.VISIBLE);

			acceptButton.setOnClickListener(new LicenseAgreeListener(this));
			refuseButton.setOnClickListener(new LicenseExitListener(this));
		} else {
			// The read-only mode hands header clicks to HeaderClickHandler with HomeActivity.
			headerView.setLeftButtonVisibility(View.INVISIBLE);
			headerView.setRightButtonVisibility(View.VISIBLE);
			headerView.setClickHandler(new HeaderClickHandler(((HomeActivity) getActivity()),this));
			headerView.setVisibility(View.VISIBLE);
			agreementLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_license, null);
		headerView = (HeaderView) rootView.findViewById(R.id.headerView);
		headerView.setTitle(R.string.license_title);
		agreementLayout = rootView.findViewById(R.id.lytLButton);
		acceptButton = (Button) rootView.findViewById(R.id.btnAccept);
		refuseButton = (Button) rootView.findViewById(R.id.btnRefuse);
		Bundle arguments = getArguments();
		// Without arguments the layout's default visibility stays and no button listeners are set.
		if (arguments != null) {
			applyArguments(arguments);
		}
		return rootView;
	}

	@Override
	public final void handleEvent(ActionEvent action) {
		String act = action.getAction();
		// endsWith is called on the constant, so this matches when act is a suffix of that action
		// name, including an exact match, and then re-applies the mode from the event extras.
		if ("action.weilu.contactus.license".endsWith(act)) {
		    applyArguments(action.getExtras());
		}
	}
}
