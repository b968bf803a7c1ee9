/*
 * Plain holder for the nickname, phone number, phone code and password that RegisterRequest sends
 * as nickName, phoneNum, phcode and password; every field starts out null.
 */
package com.lordatec.flynavi.common.request;

public final class RegisterInfo {
	private String nickName;
	private String phoneNum;
	private String phoneCode;
	private String password;

	public RegisterInfo() {
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
