package com.lordatec.flynavi.service;

import android.content.Context;

import com.lordatec.flynavi.model.TrafficEventPOI;

import java.util.HashSet;
import java.util.Set;

/**
 * 当前的路况消息和交通事件，地图及导航界面从这里取得后显示
 */
public final class MessageService {

    private static MessageService instance = null;

    private final Set messages = new HashSet();

    private final Set<TrafficEventPOI> trafficEvents = new HashSet<TrafficEventPOI>();

    private MessageService() {
    }

    public static synchronized MessageService getInstance(Context context) {
        if (instance == null) {
            instance = new MessageService();
        }
        return instance;
    }

    public final Set getMessages() {
        return messages;
    }

    public final Set<TrafficEventPOI> getTrafficEvents() {
        return trafficEvents;
    }
}
