/*
 * Keeps push messages available to the UI. Messages are fetched over the network through the
 * system-token request path, stored and read through MessageDetailStore, and marked unread through
 * a preference flag. Changing that flag sends a local broadcast so other screens can refresh. A
 * static helper maps message type codes to display titles.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lordatec.flynavi.common.http.request.PushMessageRequest;
import com.lordatec.flynavi.common.http.result.PushMessageResponse;
import com.lordatec.flynavi.common.storage.MessageDetailStore;
import com.lordatec.flynavi.common.storage.PreferenceHelper;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.MessageDetail;

import java.util.List;

/**
 * 消息的Provider类，处理消息的缓存和读取
 */
public final class MessageProvider {
	
	private Context context = null;
	private MessageDetailStore messageStore = null;
	private PreferenceHelper unreadFlagStore = null;
	private LocalBroadcastManager broadcastManager = null;
	
	/**
	 * Preference key for the unread flag; setHasUnread and hasUnread must use the same key.
	 */
	private final String unreadKey = "has_un_readed_messge";
	
	public MessageProvider(Context context) {
		this.context = context.getApplicationContext();
		messageStore = new MessageDetailStore(context);
		unreadFlagStore = new PreferenceHelper(context);
		broadcastManager = LocalBroadcastManager.getInstance(context);
	}
	
	/**
	 * Types 301 to 306 each have their own title string; any other code, including 0 or negatives,
	 * falls back to the app name.
	 */
	public static String getMessageTitle(Context context, int messageType) {
		int resId = 0;
		switch (messageType) {
		case 301:
			resId = R.string.messag_title_301;
			break;
		case 302:
			resId = R.string.messag_title_302;
			break;
		case 303:
			resId = R.string.messag_title_303;
			break;
		case 304:
			resId = R.string.messag_title_304;
			break;
		case 305:
			resId = R.string.messag_title_305;
			break;
		case 306:
			resId = R.string.messag_title_306;
			break;
		default:
			resId = R.string.app_name;
			break;
		}
		
		return context.getString(resId);
	}

	public List getMessages() {
		return messageStore.getMessageDetails();
	}

	public void saveMessages(List messages) {
		messageStore.saveMessageDetails(messages);
	}
	
	// 获取push消息
	public List fetchMessages(String... extras) {
		// 获取离线通知的消息列表
		PushMessageRequest request = new PushMessageRequest();
		request.setExtras(extras);
		
		// Uses requestWithRelogin, so the system token is sent and a status-8 reply is retried
		// once with a fresh token.
		NetRequestProvider provider = new NetRequestProvider(context);
		try {
			PushMessageResponse obj = (PushMessageResponse) provider.requestWithRelogin(request);
			return obj.getMessages();
		} catch (CodedException e) {
			e.printStackTrace();
		} catch (FlynaviException e) {
			e.printStackTrace();
		}
		
		// Reached only after an exception is caught, so null means the fetch failed; callers must
		// check for it before use.
		return null;
	}
	
	// 获取最新的push消息详细
	public MessageDetail getLatestMessage() {
		MessageDetail messageDetail = null;
		List details = getMessages();
		// Takes element 0 of the stored list as the latest; null when the store returns null or an
		// empty list.
		if (details != null && details.size() > 0) {
			messageDetail = (MessageDetail) details.get(0);
		}
		
		return messageDetail;
	}
	
	/**
	 * 设置未读消息的状态
	 * @param hasUnread
	 */
	public void setHasUnread(boolean hasUnread) {
		// The flag is written before the broadcast so receivers that call hasUnread read the new
		// value.
		unreadFlagStore.setBoolean(unreadKey, hasUnread);
		
		// update unread state of message
		broadcastManager.sendBroadcast(new Intent("com.lordatec.pushMessagDetailReadedStatusChanged"));
	}

	/**
	 * 获取未读消息的状态
	 */
	public boolean hasUnread() {
		// Defaults to false when the flag was never written.
		return unreadFlagStore.getBoolean(unreadKey, false);
	}
	
}
