/*
 * Top-of-screen panel that pairs the traffic index view with the latest push message. init
 * inflates the layout, looks up the message fields and hangs one shared click listener on both the
 * message area and the index view. The click listener and the push receiver are built with this
 * view, and it keeps listener and showMessage package-private. While attached, the view shows the
 * newest stored message and listens for a local broadcast about new push messages.
 */
package com.lordatec.flynavi.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.provider.MessageProvider;

import java.util.Date;

public class TopTrafficInfoView extends FrameLayout {
	private Context context = null;
	
	private LocalBroadcastManager broadcastManager = null;
	
	private MessageProvider messageProvider = null;
	
	TrafficIndices trafficIndicesView = null;
	private RelativeLayout pushMessageLayout = null;
	private TextView pushMessageTitle = null;
	private TextView pushMessageText = null;
	private TextView pushMessageTime = null;

	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so it only
	 * receives broadcasts while the view is attached.
	 */
	private BroadcastReceiver updateReceiver = new TopTrafficPushReceiver(this);
	
	/**
	 * Set through setListener; package-private so helper classes in this package that are built
	 * with this view can reach it.
	 */
	TopTrafficInfoListener listener = null;

    private View.OnClickListener clickListener = new TopTrafficInfoClickListener(this);

	// ====================================================
	// 构造函数
	// ====================================================

	public TopTrafficInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	public TopTrafficInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	
	private void init(Context context) {
		this.context = context;
		
		broadcastManager = LocalBroadcastManager.getInstance(context);
		
		messageProvider = new MessageProvider(context);
		
		View view = LayoutInflater.from(this.context).inflate(R.layout.view_top_traffic_info, this, true);

		trafficIndicesView = (TrafficIndices) view.findViewById(R.id.trafficIndicesView);
		pushMessageLayout = (RelativeLayout) view.findViewById(R.id.pushMessageRelativeLayout);
		pushMessageTitle = pushMessageText = (TextView) view.findViewById(R.id.pushMessageTitleTextView);
		pushMessageText = (TextView) view.findViewById(R.id.pushMessageTextView);
		pushMessageTime = (TextView) view.findViewById(R.id.pushMessageTimeTextView);
		
		pushMessageLayout.setOnClickListener(clickListener);
		trafficIndicesView.setOnClickListener(clickListener);
	}
	
	void showMessage(MessageDetail message) {
		// A null message leaves the previous title, text and time on screen.
		if (message != null) {
			String messageTitle = MessageProvider.getMessageTitle(context, message.getType());
			Date messageTime = message.getCreateTime();
			String messageContent = message.getContent();
			
			pushMessageTitle.setText(messageTitle);
			pushMessageText.setText(messageContent);
			// The creation time is shown as month/day followed by 24-hour time.
			pushMessageTime.setText(TimeUtils.formatDate(messageTime, "MM/dd HH:mm"));
		}
	}
	
	public final void setListener(TopTrafficInfoListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The stored latest message is shown on each attach, before the receiver starts listening
		// for newer ones.
		showMessage(messageProvider.getLatestMessage());
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lordatec.pushMessagDetail");// 注册推送消息更新事件
		broadcastManager.registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Paired with the registration in onAttachedToWindow; this is what stops updates once the
		// view leaves the window.
		broadcastManager.unregisterReceiver(updateReceiver);
	}
}
