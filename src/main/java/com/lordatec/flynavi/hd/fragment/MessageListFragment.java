/*
 * Lists system messages. Once the activity exists it attaches a MessageListAdapter and starts
 * loader 0; the MessageListLoader's result goes to the adapter and is cleared when the loader
 * resets. Leaving the tab sends a local broadcast naming this fragment, and the close button sends
 * action.back.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatec.flynavi.control.AbsHandleEventListFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;

import java.util.List;

public class MessageListFragment extends AbsHandleEventListFragment implements
		LoaderManager.LoaderCallbacks, View.OnClickListener {

	private MessageListAdapter adapter;

	private TextView titleView;
	private View closeButton;

	@Override
	public final void onUnselected() {
		super.onUnselected();

		Intent intent = new Intent("com.lordatec.unSelected");
		intent.putExtra("", "MessageListFragment");
		// sendBroadcastSync runs the matching local receivers before it returns, so they handle
		// the deselection straight away.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(
				intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new MessageListAdapter(this, getActivity());
		setListAdapter(adapter);
		// The adapter is set first because the loader manager may hand existing data to
		// onLoadFinished right away.
		getLoaderManager().initLoader(0, null, this);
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
	public Loader onCreateLoader(int id, Bundle args) {
		return new MessageListLoader(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, container,
				false);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		titleView.setText("系统消息");
		closeButton = view.findViewById(R.id.closeImageView);
		closeButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		List messages = (List) data;
		adapter.setMessages(messages);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Null drops the adapter's reference to the reset loader's data.
		adapter.setMessages(null);
	}
}
