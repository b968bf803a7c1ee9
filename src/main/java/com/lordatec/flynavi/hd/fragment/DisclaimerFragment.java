/*
 * Shows a static disclaimer page with a fixed title, and hands header clicks to
 * HeaderClickHandler.
 */
package com.lordatec.flynavi.hd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;

/**
 * 免责声明
 */
public class DisclaimerFragment extends AbsHandleEventFragment {
	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		// A new view is inflated on every call, and nothing is kept between calls.
		final View rootView = inflater.inflate(R.layout.fragment_disclaimer, null);
		// 初始化界面控件
		final HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
		headerView.setLeftButtonVisibility(View.INVISIBLE);
		headerView.setTitle("免责声明");
		headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
		return rootView;
	}

	/**
	 * The body is empty, so every dispatched action is ignored by this page.
	 */
	@Override
    public final void handleEvent(final ActionEvent event) {
    }
}
