/*
 * Receives the city name, traffic index and receipt time from TrafficServiceHub.
 */
package com.lordatec.flynavi.service;

/**
 * 接收路况指数数据
 */
public interface TrafficServiceListener {

    void onTrafficData(String message, int level, long time);
}
