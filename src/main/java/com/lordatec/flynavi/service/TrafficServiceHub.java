package com.lordatec.flynavi.service;

import android.content.Context;

/**
 * 路况指数数据的分发点，同一时间只有一个显示路况指数的控件接收
 */
public final class TrafficServiceHub {

    private static TrafficServiceHub instance = null;

    private TrafficServiceListener listener = null;

    private TrafficServiceHub() {
    }

    public static synchronized TrafficServiceHub getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficServiceHub();
        }
        return instance;
    }

    public final void setTrafficListener(TrafficServiceListener listener) {
        this.listener = listener;
    }
}
