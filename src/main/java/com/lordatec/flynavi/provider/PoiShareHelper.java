/*
 * Produces sharing content for a point of interest. It builds a web link carrying the point's
 * name, address and coordinates, parses such links back into a Poi, and fills message templates
 * for SMS, Weixin and Weibo. Template text comes from RouteShareProvider, while server-made share
 * text and short links come from a fresh NetRequestProvider using requestWithRelogin. parsePoi
 * first follows the link's redirect, so a short link resolves before its query parameters are
 * read.
 */
package com.lordatec.flynavi.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordatec.flynavi.common.request.FriendShareRequest;
import com.lordatec.flynavi.common.request.ShareChannel;
import com.lordatec.flynavi.common.request.ShortUrlRequest;
import com.lordatec.flynavi.common.http.result.FriendDetailResponse;
import com.lordatec.flynavi.common.http.result.ShortUrlResponse;
import com.lordatec.flynavi.common.util.UrlUtil;
import com.lordatec.flynavi.exception.CodedException;
import com.lordatec.flynavi.exception.FlynaviException;
import com.lordatec.flynavi.model.FlySharePoi;
import com.lordatec.flynavi.model.Poi;

import java.net.URLEncoder;

public final class PoiShareHelper {
	private Context context;
	private RouteShareProvider requester;

	public PoiShareHelper(Context context) {
		this.context = context.getApplicationContext();
		requester = new RouteShareProvider(context);
	}

	/**
	 * Throws CodedException when no redirect location is found; otherwise the redirected URL is
	 * parsed for its parameters.
	 */
	public static Poi parsePoi(String rawurl) throws CodedException, FlynaviException {
		String location = UrlUtil.getRedirectLocation(rawurl);
		if (location == null)
			throw new CodedException();

		return parseShareUrl(location);
	}

	public final String getWeixinFriendTemplate() {
		return requester.getTemplate(MessageTemplate.WeixinFriendTemplate);
	}

	public final String getSmsText(FlySharePoi flysharePoi)
			throws FlynaviException, CodedException {
		return requestShareText(flysharePoi, ShareChannel.SMS);
	}

	/**
	 * Shared by getSmsText and getWeixinText, which differ only in the ShareChannel. A new
	 * NetRequestProvider is created on each call.
	 */
	private String requestShareText(FlySharePoi flysharePoi, ShareChannel shareChannel)
			throws FlynaviException, CodedException {
		FriendShareRequest request = new FriendShareRequest();
		request.setSharePoi(flysharePoi);
		request.setShareType(shareChannel);
		NetRequestProvider requester = new NetRequestProvider(context);
		FriendDetailResponse response = (FriendDetailResponse) requester
				.requestWithRelogin(request);
		return response.getResult();
	}

	public static String buildShareUrl(Poi poi) {
		return buildUrl(poi);
	}

	/**
	 * Any failure is rethrown as a CodedException with the cause attached. This includes a missing
	 * lng or lat, since getString yields null and Double.valueOf then throws, as well as a
	 * malformed number.
	 */
	private static Poi parseShareUrl(String rawurl) throws CodedException {
		try {
			Bundle params = UrlUtil.parseUrlParams(rawurl);
			String lng = params.getString("lng"); //$NON-NLS-1$
			String lat = params.getString("lat"); //$NON-NLS-1$

			Poi poi = new Poi(Double.valueOf(lng), Double.valueOf(lat));
			poi.setTitle(params.getString("name")); //$NON-NLS-1$
			poi.setSnippet(params.getString("address")); //$NON-NLS-1$
			// A source of "1" marks the point as POI type 3; any other or missing source leaves
			// the type unset here.
			if (params.containsKey("source") && params.getString("source").equals("1"))
				poi.setPoiType(3);
			if (!"1".equals(params.getString("type"))) { //$NON-NLS-1$
				"2".equals("type"); //$NON-NLS-1$
			}
			return poi;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new CodedException("create flySharePOI error", ex); //$NON-NLS-1$
		}
	}

	/**
	 * Appends parameters in a fixed order: source, address only when non-empty, then name, lng and
	 * lat, with text URL-encoded as UTF-8. For example, a Poi titled "A B" at lng 116.4 and lat
	 * 39.9 with no snippet ends in ?source=2&name=A+B&lng=116.4&lat=39.9.
	 */
	private static String buildUrl(Poi poi) {
		StringBuffer sb = null;
		try {
			sb = new StringBuffer("http://www.navi-share.example/webnavi/navi.htm");
			// Links built here carry source 2, so parseShareUrl never marks them as type 3.
			sb.append("?source=").append(2); //$NON-NLS-1$

			if (!TextUtils.isEmpty(poi.getSnippet())) {
				sb.append("&address=").append(URLEncoder.encode( //$NON-NLS-1$
						poi.getSnippet(), "utf-8")); //$NON-NLS-1$
			}

			sb.append("&name=").append(URLEncoder.encode(poi.getTitle(), "utf-8")); //$NON-NLS-1$ //$NON-NLS-2$

			sb.append("&lng=").append(poi.getLongitude()); //$NON-NLS-1$
			sb.append("&lat=").append(poi.getLatitude()); //$NON-NLS-1$
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sb.toString();
	}

	public final String getWeiboText(Poi myloc, Poi poi, int mode) {
		String template = requester.getTemplate(MessageTemplate.WeiboTemplate);
		return requester.buildShareText(template, myloc.getTitle(), poi.getTitle(), mode, "");
	}

	public final String getWeixinText(FlySharePoi flysharePoi)
			throws FlynaviException, CodedException {
		return requestShareText(flysharePoi, ShareChannel.WEIXIN);
	}

	/**
	 * Builds the long link, shortens it through the server, and fills the SMS template with the
	 * start title, destination title, mode and short link. shortenUrl throws when no short link
	 * comes back, so no message is produced without one.
	 */
	public final String getSmsMessage(Poi myloc, Poi poi, int mode)
			throws FlynaviException, CodedException {
		String msg = "";
		String template = requester.getTemplate(MessageTemplate.SmsTemplate);

		String longurl = buildUrl(poi);
		if (longurl != null) {
			String shorturl = shortenUrl(longurl);
			msg = requester.buildShareText(template, myloc.getTitle(), poi.getTitle(), mode, shorturl);
		}

		return msg;
	}

	/**
	 * Same flow as getSmsMessage, but with the Weixin template.
	 */
	public final String getWeixinMessage(Poi myloc, Poi poi, int mode) throws FlynaviException, CodedException {
		String msg = "";
		String template = requester.getTemplate(MessageTemplate.WeixinTemplate);

		String longurl = buildUrl(poi);
		if (longurl != null) {
			String shorturl = shortenUrl(longurl);
			msg = requester.buildShareText(template, myloc.getTitle(), poi.getTitle(), mode, shorturl);
		}

		return msg;
	}

	private String shortenUrl(String url) throws FlynaviException, CodedException {
		ShortUrlRequest request = new ShortUrlRequest();
		request.setUrl(url);
		NetRequestProvider requester = new NetRequestProvider(
				context);
		ShortUrlResponse response = (ShortUrlResponse) requester
				.requestWithRelogin(request);
		// A null result becomes a CodedException, so callers never receive a null short link.
		if (response.getResult() == null) {
			throw new CodedException();
		}
		return response.getResult();
	}
}
