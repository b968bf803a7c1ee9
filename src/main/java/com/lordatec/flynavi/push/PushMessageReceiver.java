/*
 * Decodes socket messages delivered as a "socketMessage" Parcelable extra and acts on their type.
 * Type 3002 carries a PushState, and any status other than "1" asks PushService to stop. Type 3003
 * carries a PushMessageList that is turned into MessageInfo objects and handed to
 * PushMessageIntentService. Type 3005 stops PushService outright, and other types are ignored.
 * Parse errors are printed and the message is dropped.
 */
package com.lordatec.flynavi.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatec.proto.PushMessage;
import com.lordatec.proto.PushMessageList;
import com.lordatec.proto.PushState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        SocketMessage socketMessage = intent.getParcelableExtra("socketMessage");
        if (socketMessage != null) {
            int messageType = socketMessage.getType();
            byte[] content = socketMessage.getData();
            switch (messageType) {
                case 3002: {
                    try {
                        PushState pushState = PushState.parseFrom(content);
                        if (!"1".equals(pushState.getStatus())) {
                            PushService.requestStop(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3003: {
                    try {
                        PushMessageList messageList = PushMessageList.parseFrom(content);
                        List<PushMessage> c2List = messageList.getMessageList();

                        ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                        for (PushMessage c2 : c2List) {
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setId(c2.getId());
                            messageInfo.setContent(c2.getContent());
                            messageInfo.setType(c2.getType());
                            messageInfo.setState(c2.getState());
                            long timeLong = c2.getCreateTime();
                            // A creation time of 0 is treated as absent and left null.
                            if (timeLong != 0) {
                                messageInfo.setCreateTime(new Date(timeLong));
                            }
                            messageInfos.add(messageInfo);
                        }

                        // The whole batch goes to one service start, so the receiver itself makes
                        // no network calls and the batch is handled as one unit on the service's
                        // worker thread.
                        PushMessageIntentService.start(context, messageInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 3005: {
                    PushService.requestStop(context);
                    break;
                }
            }
        }
    }
}
