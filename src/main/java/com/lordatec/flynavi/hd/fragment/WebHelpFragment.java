/*
 * Help page of the home screen: onCreateView builds the header and shows the help template from
 * RouteShareProvider as HTML in a WebView. The fragment drops every dispatched event, and when it
 * stops being the selected page it sends a synchronous local broadcast naming itself.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.provider.MessageTemplate;
import com.lordatec.flynavi.provider.RouteShareProvider;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;

/**
 * 帮助：在WebView中显示ActiveHelp模板
 */
public class WebHelpFragment extends AbsHandleEventFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_ attributes are dropped and the container
		// decides its size.
		final View rootView = inflater.inflate(R.layout.fragment_web_help, null);
		final HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
		headerView.setTitle("帮助");
		headerView.setRightButtonVisibility(View.INVISIBLE);
		// getActivity() is cast to HomeActivity, so this fragment can only be hosted there.
		headerView.setClickHandler(new HeaderClickHandler((HomeActivity) getActivity(), this));
		// getTemplate runs on this thread each time the view is created, and its text is loaded as
		// HTML with a null base URL.
		final String help = new RouteShareProvider(getActivity()).getTemplate(MessageTemplate.ActiveHelp);
		((WebView) rootView.findViewById(R.id.helpWebView)).loadDataWithBaseURL(null, help, "text/html", "utf-8", null);
		return rootView;
	}

	/**
	 * Every event dispatched here is dropped; the page defines no actions.
	 */
	@Override
	public final void handleEvent(final ActionEvent event) {
	}

	@Override
	public final void onUnselected() {
		// The superclass handles unselection before the broadcast goes out.
		super.onUnselected();
		// 发送取消页面选中的广播，关于页清除帮助行
		final Intent cancelIntent = new Intent("com.lordatec.unSelected");
		cancelIntent.putExtra("", "WebHelpFragment");
		// sendBroadcastSync runs all matching local receivers before it returns, so they have
		// acted by the time onUnselected ends.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(cancelIntent);
	}
}
