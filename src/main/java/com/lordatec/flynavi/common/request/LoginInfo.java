/*
 * Mutable holder for the values a login sends: client id and password, platform and platform type,
 * client version, account, password, MAC address and a channel id. LoginRequest copies each getter
 * into its JSON body. A string left null here is dropped from that body by JSONObject.put, while
 * channelId is always sent and is 0 when never set.
 */
package com.lordatec.flynavi.common.request;

public final class LoginInfo {
	private String clientId;
	private String clientPwd;
	private String platform;
	private String platformType;
	private String version;            //客户端版本号
	private String account;            //账号
	private String password;         //密码
	private String macAddress;         //客户端MAC地址
	/**
	 * Sent as "channelId"; because it is an int it cannot be absent from the body.
	 */
	private int channelId;

	/**
	 * Every field starts out null and channelId starts at 0, which are the same values Java would
	 * assign by default.
	 */
	public LoginInfo() {
		clientId = null;
		clientPwd = null;
		platform = null;
		platformType = null;
		version = null;
		account = null;
		password = null;
		macAddress = null;
		channelId = 0;
	}

	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientPwd() {
		return clientPwd;
	}

	public void setClientPwd(String clientPwd) {
		this.clientPwd = clientPwd;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatformType() {
		return platformType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

}
