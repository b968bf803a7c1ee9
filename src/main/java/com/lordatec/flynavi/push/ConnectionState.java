/*
 * Held by PushConnection; Connecting is set as soon as a connect attempt starts.
 */
package com.lordatec.flynavi.push;

/**
 * 推送连接状态
 */
public enum ConnectionState {
    Disconnection, Connecting, Connected
}
