/*
 * Lets the user find and add friends. onCreateView wires the input, buttons and result list to
 * listener objects built with this fragment, and the adapter reports add requests through an
 * OnFriendAddListener. A FriendBroadcastReceiver is registered with the local broadcast manager in
 * onCreate for a friend-add action and two error actions, and is unregistered in onDestroy, so it
 * outlives any single view. Static helpers let these collaborators show a toast, replace the
 * results, or mark the user at the adapter's pending position as added.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lordatec.flynavi.common.util.ToastUtil;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.UserInfo;
import com.lordatec.flynavi.provider.FriendManager;
import com.lordatec.flynavi.view.widget.adapter.OnFriendAddListener;
import com.lordatec.flynavi.view.widget.adapter.SearchFriendAdapter;

import java.util.List;

/**
 * 加好友
 */
public class SearchFriendFragment extends AbsHandleEventFragment {

	View backButton;
	ImageButton clearButton;
	ImageButton searchButton;
	ImageButton contactButton;

	EditText searchInput;
	ListView resultList;

	FriendManager friendProvider;
	SearchFriendAdapter resultAdapter;

	private FriendBroadcastReceiver friendReceiver;

	private View.OnClickListener clickListener = new SearchFriendClickListener(this);
	private TextWatcher textWatcher = new SearchFriendTextWatcher(this);
	private OnFriendAddListener adapterListener = new SearchFriendAddListener(this);

	public SearchFriendFragment() {
	}

	static void markPendingUserAdded(SearchFriendFragment fragment) {
		// A negative pending position means no add is waiting, so nothing changes; otherwise that
		// row's user is flagged as added and the list is redrawn.
		int position = fragment.resultAdapter.getPendingPosition();
		if (position >= 0) {
			((UserInfo) fragment.resultAdapter.getItems().get(position)).setAdded(true);
			fragment.resultAdapter.notifyDataSetChanged();
		}
	}

	static void showToast(SearchFriendFragment fragment, String message) {
		ToastUtil.show(fragment.getActivity(), message);
	}

	static void showResults(SearchFriendFragment fragment, List<UserInfo> userList) {
		fragment.resultAdapter.setItems(userList);
		// Scrolls back to the first row after each new result set.
		fragment.resultList.setSelection(0);
	}

	/**
	 * This screen ignores every event.
	 */
	@Override
	public final void handleEvent(ActionEvent event) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		friendProvider = new FriendManager(getActivity());
		friendReceiver = new FriendBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter("com.lordatec.friend.add");
		intentFilter.addAction("com.lordatec.flynavi.hd.sessionError");
		intentFilter.addAction("com.lordatec.flynavi.hd.passwordError");
		// Registered once per fragment instance and paired with the unregister in onDestroy, not
		// with the view lifecycle.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(friendReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.layout_search_friend, null);

		searchInput = (EditText) root.findViewById(R.id.etSFText);
		clearButton = (ImageButton) root.findViewById(R.id.ibSFClear);
		searchButton = (ImageButton) root.findViewById(R.id.ibSFSearch);
		searchButton.setEnabled(false);
		contactButton = (ImageButton) root.findViewById(R.id.ibSFContact);
		resultList = (ListView) root.findViewById(R.id.lvSFResult);
		
		// 初始化列表
		resultAdapter = new SearchFriendAdapter(getActivity());
		resultList.setAdapter(resultAdapter);

		backButton = root.findViewById(R.id.ibSFBack);

		clearButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		contactButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		searchInput.addTextChangedListener(textWatcher);
		resultAdapter.setAddListener(adapterListener);
		resultList.setOnItemClickListener(new SearchFriendItemClickListener(this));
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (friendReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(friendReceiver);
		}
	}
}
