/*
 * Detail half of a coupon reply, built only by Coupon.fromJson from the same JSON object as the
 * coupon. Each text field is null when its key is absent or JSON null, the times and count are 0
 * then, and pictures stays null unless "picsUrl" is present, in which case
 * PictureInfo.listFromJson builds it.
 */
package com.lordatec.flynavi.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail part of a coupon reply: HTML content, validity (ms), pictures, the remaining count
 * and the share texts ("weixinContent", "weiboContent", "msgContent", as for merchants).
 */
public class CouponDetail {

	private String content;
	private long startTime;
	private long endTime;
	private List pictures;
	private int remainCount;
	private String weChatShareContent;
	private String weiboShareContent;
	private String smsShareContent;

	static CouponDetail fromJson(JSONObject json) throws JSONException {
		CouponDetail detail = new CouponDetail();
		detail.content = json.isNull("content") ? null : json.getString("content");
		// optLong gives 0 for a missing or non-numeric time, so callers see 0 rather than an
		// error.
		detail.startTime = json.optLong("startTime");
		detail.endTime = json.optLong("endTime");
		if (!json.isNull("picsUrl")) {
			detail.pictures = PictureInfo.listFromJson(json.getJSONArray("picsUrl"));
		}
		// The same "remainCount" key Coupon.fromJson reads, so both objects hold the same value
		// after parsing.
		detail.remainCount = json.optInt("remainCount");
		detail.weChatShareContent = json.isNull("weixinContent") ? null : json.getString("weixinContent");
		detail.weiboShareContent = json.isNull("weiboContent") ? null : json.getString("weiboContent");
		detail.smsShareContent = json.isNull("msgContent") ? null : json.getString("msgContent");
		return detail;
	}

	public final String getContent() {
		return content;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final List getPictures() {
		return pictures;
	}

	public final int getRemainCount() {
		return remainCount;
	}

	public final String getWeChatShareContent() {
		return weChatShareContent;
	}

	public final String getWeiboShareContent() {
		return weiboShareContent;
	}

	public final String getSmsShareContent() {
		return smsShareContent;
	}
}
