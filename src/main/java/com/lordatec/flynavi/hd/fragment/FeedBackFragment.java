/*
 * Collects a feedback text and an optional contact, and validates them when the send button is
 * tapped. If they pass, it starts a FeedBackSendTask. When the page is deselected, it sends a
 * synchronous local broadcast naming itself. Dispatched events are ignored.
 */
package com.lordatec.flynavi.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lordatec.flynavi.common.util.InputValidator;
import com.lordatec.flynavi.common.util.StringUtil;
import com.lordatec.flynavi.control.ActionEvent;
import com.lordatec.flynavi.control.AbsHandleEventFragment;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.view.widget.HeaderClickHandler;
import com.lordatec.flynavi.view.widget.HeaderView;

/**
 * 反馈界面
 */
public class FeedBackFragment extends AbsHandleEventFragment implements View.OnClickListener {

	EditText suggestionEdit = null;
	 EditText contactEdit = null;
	private ImageButton sendButton = null;
	private View rootView = null;
	private HeaderView headerView = null;

	@Override
	public final void onUnselected() {
		super.onUnselected();
		// 发送取消页面选中的广播
		final Intent cancelIntent = new Intent("com.lordatec.unSelected");
		// The extra's key is the empty string and its value names this fragment, so receivers must
		// read it with that same key.
		cancelIntent.putExtra("", "FeedBackFragment");
		// sendBroadcastSync runs every registered receiver before it returns, so they all finish
		// before onUnselected does.
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcastSync(cancelIntent);
	}

	@Override
	public final void handleEvent(final ActionEvent event) {
	}

	@Override
	public void onClick(final View view) {
		boolean validate = true;
		switch (view.getId()) {
		case R.id.sendButton:

			// 验证用户名
			if ((contactEdit.getText() != null)
					&& !StringUtil.isEmpty((CharSequence) contactEdit.getText().toString())
					&& !InputValidator.validateAccount(contactEdit)) {
				validate = false;
			} else if (!InputValidator.validateLength(suggestionEdit, 250,
					getString(R.string.feed_back_content))) {
				validate = false;
			}
			if (validate) {
				// 提交
				final FeedBackSendTask sendTask = new FeedBackSendTask(this,
						getActivity());
				// The task gets the "sending" string as its cache key before execute is called.
				sendTask.setCacheKey(getString(R.string.feed_back_sending));
				sendTask.execute();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container, final Bundle savedInstanceState) {
		    // Inflated anew on every call; the fields are rebound to the new widgets each time.
		    rootView = inflater.inflate(R.layout.fragment_feedback, null);
			// 初始化界面控件
			suggestionEdit = (EditText) rootView.findViewById(R.id.suggestionEditText);
			suggestionEdit.setTag(R.string.feed_back_input);

			contactEdit = (EditText) rootView.findViewById(R.id.contactEditText);
			sendButton = (ImageButton) rootView.findViewById(R.id.sendButton);
			sendButton.setOnClickListener(this);
			
			headerView = (HeaderView) rootView.findViewById(R.id.headerView);
			headerView.setTitle(R.string.feed_back);
			headerView.setLeftButtonVisibility(View.INVISIBLE);
			headerView.setClickHandler(new HeaderClickHandler((HomeActivity)getActivity(), this));
		
		return rootView;
	}
}
