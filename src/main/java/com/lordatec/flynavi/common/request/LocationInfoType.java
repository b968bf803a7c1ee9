/*
 * The three kinds of friend information. The constants are lowercase, so name() returns exactly
 * these spellings.
 */
package com.lordatec.flynavi.common.request;

/**
 * 请求好友信息的类型：位置、导航统计或路线
 */
public enum LocationInfoType {
	location, naviInfo, routeInfo
}
