/*
 * Shows one message's HTML in a WebView. handleEvent takes the id query parameter from the event's
 * "uri" extra and starts MessageDetailLoadTask, or, when the fragment is not attached yet, keeps
 * the id for onActivityCreated to load; showContent renders the resulting HTML. The close button
 * sends action.back to HomeActivity.
 */
package com.lordatec.flynavi.hd.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.common.util.UrlUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;

public class MessageDetailFragment extends AbsHandleEventFragment implements View.OnClickListener {
	WebView contentView;
	private TextView titleView;
	private View closeButton;
	
	/**
	 * Set by each event; when non-null, onActivityCreated loads it.
	 */
	private String messageId = null;

	public MessageDetailFragment() {

	}

	void showMessage(int resId) {
		ToastUtil.show(getActivity(), resId);
	}

	void showContent(String html) {
		// Rendered as UTF-8 HTML with no base or history URL.
		contentView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public final void handleEvent(ActionEvent event) {
		Bundle bundle = event.getExtras();
		if (null != bundle) {
			Uri uri = bundle.getParcelable("uri");			
			// The "uri" extra is read as a full URL string and only its query parameters are used.
			Bundle param = UrlUtil.parseQueryParams(uri.toString());
			String id = param.getString("id");
			this.messageId = id;
			// getActivity and getString need the fragment attached. When it isn't, only messageId
			// is stored here, and onActivityCreated loads it.
			if (isAdded()) {
				loadMessage();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("devlog", "onActivityCreated--------");
		if (null != messageId) {
			loadMessage();
		}
	}

	private void loadMessage() {
		MessageDetailLoadTask task = new MessageDetailLoadTask(this, getActivity());
		// getString needs the fragment attached, which both callers ensure before calling.
		task.setCacheKey(getString(R.string.message_loading));
		task.execute(new String[]{messageId});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeImageView:
			((HomeActivity) getActivity()).dispatchEvent(new ActionEvent(
					"action.back", this, null));
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_detail,
				container, false);
		contentView = (WebView) view.findViewById(R.id.messageDetailWebView);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		titleView.setText("消息详情");
		closeButton = view.findViewById(R.id.closeImageView);
		closeButton.setOnClickListener(this);

		return view;
	}
}
