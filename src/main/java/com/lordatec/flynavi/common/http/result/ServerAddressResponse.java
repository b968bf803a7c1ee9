/*
 * Holds the push server's host and port as one InetSocketAddress; null until setServerAddress is
 * called.
 */
package com.lordatec.flynavi.common.http.result;

import java.net.InetSocketAddress;

/**
 * 推送服务器地址
 */
public final class ServerAddressResponse extends ApiResponse {
	private InetSocketAddress serverAddress;

	public InetSocketAddress getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(InetSocketAddress serverAddress) {
		this.serverAddress = serverAddress;
	}
}
