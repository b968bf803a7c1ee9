/*
 * Processes one batch of push messages on the IntentService worker thread, one Intent at a time.
 * It fetches full details for the batch's ids through MessageProvider, copies each pushed content
 * onto the detail with the same id, and saves the details. It then may show a system notification
 * for the newest message, sets the unread flag and broadcasts the newest detail locally. start is
 * the entry point PushMessageReceiver uses, and the batch travels as a Parcelable list extra.
 */
package com.lordatec.flynavi.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.lordatec.flynavi.common.util.DeviceInfo;
import com.lordatec.flynavi.common.util.TimeUtils;
import com.lordatec.flynavi.hd.HomeActivity;
import com.lordatec.flynavi.hd.R;
import com.lordatec.flynavi.model.MessageDetail;
import com.lordatec.flynavi.provider.MessageProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushMessageIntentService extends IntentService {

    private MessageProvider messageProvider;
    private LocalBroadcastManager broadcastManager;

    /**
     * An IntentService must always have a constructor that calls the super constructor. The
     * string supplied to the super constructor is used to give a name to the IntentService's
     * background thread.
     */
    public PushMessageIntentService() {
        super("PushMessageIntentService");
    }

    public static void start(Context context, ArrayList<MessageInfo> messageInfoList) {
        Intent intent = new Intent(context, PushMessageIntentService.class);
        // This key must match the one read back in onHandleIntent.
        intent.putParcelableArrayListExtra("messageInfoList", messageInfoList);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        messageProvider = new MessageProvider(this);
    }

    /**
     * 保存消息，并发送显示广播
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<MessageInfo> newMessageInfos = intent.getParcelableArrayListExtra("messageInfoList");
        if (newMessageInfos != null && newMessageInfos.size() > 0) {

            // 最新的一条消息
            MessageInfo newestMessageInfo = newMessageInfos.get(newMessageInfos.size() - 1);
            // The last element is treated as the newest; with three messages that is index 2.
            int messageCount = newMessageInfos.size();
            // 消息ID，请求详情接口时需要
            String[] messageIds = new String[messageCount];
            for (int i = 0; i < messageCount; i++) {
                messageIds[i] = newMessageInfos.get(i).getId();
            }
            // 请求消息详情接口
            List<MessageDetail> messageDetailList = messageProvider.fetchMessages(messageIds);

            if (messageDetailList != null && messageDetailList.size() > 0) {
                //设置消息内容
                for (MessageDetail messageDetail : messageDetailList) {
                    // The numeric detail id is turned into a string so it can match the string
                    // push ids, for example detail 42 matches MessageInfo id "42". A detail with
                    // no matching push message gets null content.
                    String messageDetailId = String.valueOf(messageDetail.getId());
                    // 按ID查找推送消息中的内容
                    String messageContent = null;
                    if (newMessageInfos != null && messageDetailId != null) {
                        for (MessageInfo messageInfo : newMessageInfos) {
                            if (messageDetailId.equals(messageInfo.getId())) {
                                messageContent = messageInfo.getContent();
                                break;
                            }
                        }
                    }
                    messageDetail.setContent(messageContent);
                }

                // A null or empty detail list skips saving, the notification, the unread flag and
                // the broadcast, and only logs an error.
                messageProvider.saveMessages(messageDetailList);

                //最新一条消息，用于显示系统通知栏
                MessageDetail newestMessageDetail = messageDetailList.get(messageDetailList.size() - 1);
                // The newest detail is the last fetched item and is matched to newestMessageInfo
                // by position, not by id. The notification decision uses the pushed message's
                // state, not the detail.
                if (!DeviceInfo.isForeground(this) && newestMessageInfo.getState() == 1) {//不在前台且状态为1时显示系统通知
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // The same id is used to cancel and to notify, so each new notification
                    // replaces the previous one instead of stacking.
                    mNotificationManager.cancel(0x12345678);

                    //设置通知栏视图
                    RemoteViews contentViews = new RemoteViews(getPackageName(), R.layout.view_push_message_notify);
                    contentViews.setImageViewResource(R.id.image, R.drawable.ic_launcher);
                    contentViews.setTextViewText(R.id.contentTextView, newestMessageInfo.getContent());
                    contentViews.setTextViewText(R.id.titleTextView, MessageProvider.getMessageTitle(this, newestMessageInfo.getType()));
                    Date time = newestMessageInfo.getCreateTime();
                    // A message without a creation time, which the receiver produces when the
                    // pushed time is 0, shows the current time.
                    if (time == null) {
                        time = new Date();
                    }
                    // dayText holds month/day, and timeText holds the 24-hour hour:minute followed
                    // by the suffix.
                    String dayText = TimeUtils.formatDate(time, "MM/dd");
                    String timeText = TimeUtils.formatDate(time, "HH:mm发布");

                    contentViews.setTextViewText(R.id.dayText, dayText);
                    contentViews.setTextViewText(R.id.timeText, timeText);

                    Notification notification = new Notification(
                            R.drawable.ic_launcher,
                            newestMessageInfo.getContent(),
                            System.currentTimeMillis());
                    // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = contentViews;
                    Intent mainIntent = new Intent(this, HomeActivity.class);
                    mainIntent.putExtra("isNotifycation", true);
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // refreshes its extras each time.
                    PendingIntent contenIntent = PendingIntent.getActivity(this, 0,
                            mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contenIntent;
                    mNotificationManager.notify(0x12345678, notification);

                    Log.d("PushMessageIntentService", "显示系统notifycation");
                } else {
                    Log.d("PushMessageIntentService", "客户端在前台，不显示系统notifycation");
                }
                //设置未读提醒
                messageProvider.setHasUnread(true);

                //发送新消息广播
                Intent messageBroadcast = new Intent("com.lordatec.pushMessagDetail");
                // Only the newest detail is broadcast, even when several messages arrived, and the
                // broadcast is sent whether or not a notification was shown.
                messageBroadcast.putExtra("pushMessagDetail",
                        newestMessageDetail);
                broadcastManager.sendBroadcast(messageBroadcast);
                Log.d("PushMessageIntentService", "已经发送获取到新路况广播" + newestMessageDetail);
            } else {
                Log.e("PushMessageIntentService", "获取详情失败  " + messageIds);
            }
        }
    }

}
